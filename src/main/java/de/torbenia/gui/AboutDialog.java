/*
 * Builds a modal About dialog with a version text on top, installation notes below and a close
 * button. Both texts are HTML files read from the working directory and rendered through one
 * shared HTMLEditorKit. Each loader joins the file's lines and returns an empty or partial string
 * when the file is missing or unreadable, so the dialog still opens. Both the button and the
 * window's close control dispose the dialog.
 */
package de.torbenia.gui;

import de.torbenia.utils.Constants;
import de.torbenia.utils.ImageLoader;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLEditorKit;

public class AboutDialog extends JDialog
{

	private static final long serialVersionUID = 1L;

	public AboutDialog(JFrame owner)
	{
		super(owner);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// While the dialog is visible, it blocks input to every other window of the application.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

		// The vertical BoxLayout stacks the panels in the order they are added: version,
		// installation notes, then buttons.
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		
		setTitle("Über");

		HTMLEditorKit eKit = new HTMLEditorKit();		

		// ---- Versionsnummer ----
		JPanel versionPanel = new JPanel();
		versionPanel.setBorder(new CompoundBorder(Constants.INNER_FRAME_BORDER, new TitledBorder(null,
				"Versionsnummer", TitledBorder.LEFT, TitledBorder.TOP)));

		JTextPane versionPane = new JTextPane();
		versionPane.setBorder(BorderFactory.createEmptyBorder());
		versionPane.setEditable(false);
		versionPane.setEditorKit(eKit);
		// The content type matches the kit, so setText parses the loaded string as HTML markup
		// rather than as plain text.
		versionPane.setContentType(eKit.getContentType());
		versionPane.setText(loadVersion());

		versionPanel.add(versionPane);
		add(versionPanel);

		// ---- Installation und Ausführen ----
		JTextPane textPane = new JTextPane();
		textPane.setBorder(BorderFactory.createEmptyBorder());
		textPane.setEditable(false);
		textPane.setEditorKit(eKit);
		textPane.setContentType(eKit.getContentType());
		textPane.setText(loadReadme());
		
		JPanel installPanel = new JPanel();
		installPanel.setBorder(new CompoundBorder(Constants.INNER_FRAME_BORDER, new TitledBorder(null,
				"Installation und Ausführen", TitledBorder.LEFT, TitledBorder.TOP)));
		installPanel.add(textPane);
		add(installPanel);

		// ---
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBorder(Constants.INNER_FRAME_BORDER);

		JButton closeBtn = new JButton("Schliessen");
		closeBtn.setIcon(ImageLoader.loadClose());
		closeBtn.setMargin(new Insets(5, 5, 5, 5));
		closeBtn.setIconTextGap(Constants.STANDARD_GAP);
		closeBtn.setToolTipText("Fenster schliessen");
		
		closeBtn.addActionListener(new ActionListener()
		{

			@Override
			public final void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttonPanel.add(closeBtn);
		
		add(buttonPanel);
		
		// Einrichten
		pack();
		// Runs after pack so the final size is known when the dialog is centred over the owner
		// frame.
		setLocationRelativeTo(owner);

	}
	
	/**
	 * Load the HTML representation of the version of the tool.
	 * 
	 * @return {@link String} with the version number
	 */
	private String loadVersion()
	{
		StringBuilder builder = new StringBuilder();
		
		File versionFile = new File("VERSION.html");
		try (BufferedReader br = new BufferedReader(new FileReader(versionFile)))
		{
		    String line;
		    // readLine strips line breaks and nothing is put between the lines, so a line ending
		    // in "foo" followed by one starting with "bar" becomes "foobar" in the markup.
		    while ((line = br.readLine()) != null) 
		    {
		    	builder.append(line);
		    }
		}
		catch (FileNotFoundException fnfe) 
		{
			// Prints the absolute path because the file name is relative and resolves against the
			// working directory.
			System.err.println(versionFile.getAbsolutePath());
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		
		// On a missing file this is an empty string; on a read error it holds the lines read so
		// far.
		return builder.toString();
	}
	
	/**
	 * Load the HTML read-me of the tool.
	 * 
	 * @return {@link String} with entire read-me
	 * 
	 */
	private String loadReadme()
	{
		StringBuilder builder = new StringBuilder();
		
		File readmeFile = new File("README.html");
		try (BufferedReader br = new BufferedReader(new FileReader(readmeFile)))
		{
		    String line;
		    while ((line = br.readLine()) != null) 
		    {
		    	builder.append(line);
		    }
		}
		catch (FileNotFoundException fnfe) 
		{
			System.err.println(readmeFile.getAbsolutePath());
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		
		return builder.toString();
	}
}
