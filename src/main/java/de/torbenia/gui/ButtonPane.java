package de.torbenia.gui;

import de.torbenia.Kontenkonverter;
import de.torbenia.model.Import;
import de.torbenia.utils.Constants;
import de.torbenia.utils.ImageLoader;
import de.torbenia.utils.Logger;
import de.torbenia.worker.DatevCsvWriter;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ButtonPane extends JPanel implements ActionListener
{

	/**
	 * Serializable UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Parent object kontenkonverter
	 */
	private final Kontenkonverter _owner;

	/**
	 * Creates the button pane
	 * 
	 * @param owner Parent object kontenkonverter
	 */
	public ButtonPane(Kontenkonverter owner)
	{
		// Save parent object
		_owner = owner;

		// Align right
		FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
		fl.setHgap(Constants.STANDARD_GAP);
		setLayout(fl);

		// Small margin at bottom only
		setBorder(new EmptyBorder(0, 0, 5, 0));

		// Start button
		JButton startBtn = new JButton("Start");
		startBtn.setIcon(ImageLoader.loadStart());
		startBtn.setMargin(new Insets(10, 10, 10, 10));
		startBtn.setIconTextGap(Constants.STANDARD_GAP);
		startBtn.setToolTipText("Konvertierung starten");
		startBtn.setActionCommand(Constants.START_CONVERT);
		startBtn.addActionListener(this);

		// Add button to panel
		add(startBtn);
	}

	@Override
	public final void actionPerformed(ActionEvent ae)
	{
		// Get command trigger
		String cmd = ae.getActionCommand();

		// Check command trigger name to start
		if (cmd.equals(Constants.START_CONVERT))
		{
			// Call the validate entries method of file chooser panel
			if (_owner.getFileChooserPane().validateEntries())
			{
				// The target directory is stored before conversion so it is kept even if a file
				// fails.
				_owner.updateConfig();
				
				// Try clause to catch errors
				try
				{
					// Files are processed in list order. The first failure stops the loop, so
					// earlier files are already written and the list is not cleared.
					for (File file: _owner.getFileChooserPane().getSourceFiles())
					{
												
						Import fileImport = new Import(file);
						
						
						DatevCsvWriter datevWriter = new DatevCsvWriter(_owner.getConfiguration(), getSourceFilePrefix(file), _owner.getReplacements());
						// The dialog shows the source file name, since the target name is derived
						// from its prefix.
						if(datevWriter.targetFileExists())
						{
							// Target file already exists, ask whether to overwrite it
							int selection = JOptionPane.showOptionDialog(_owner,
										new StringBuilder("Im Zielverzeichnis existiert bereits eine Datei mit dem Namen \"")
													.append(file.getName())
										 			.append("\".\nSoll die Datei überschrieben werden?").toString(),
										 		"Hinweis", JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE, null, new String[]
										{"Yes", "No"}, "No");

							// If the user decisions is NO (Index 1), continue
							// without saving this very file
							if (selection != 0)
							{
								// Skipping a file still lets the loop reach the success message
								// and clear the list.
								continue;
							}
						}						
						
						// Write data 
						datevWriter.writeCsv(fileImport);

						// Get workflow status of import object
						int status = fileImport.getWorkflowStatus();

						// Status check for successful execution
						if (status != Import.OK)
						{
							Logger.log(getClass(), new StringBuilder("Import abgebrochen: ")
									.append(fileImport.getStatusMessage()).toString());

							throw new Exception(new StringBuilder("Beim Schreiben der Daten ist ein Fehler aufgetreten.\n\n>> ")
							.append(fileImport.getStatusMessage())
								.append(" <<\n")
								.append(fileImport.toString())
								.append("\n\n")
								.append("Bitte überprüfen Sie die Zieldatei und wenden Sie sich ggf. an die Musterfirma.") 
							.toString());
						}
					}
					
					// Remove source files from GUI
					_owner.getFileChooserPane().removeSourceFiles();

					// If everything was successful, show success message
					JOptionPane.showMessageDialog(_owner, "Die Daten wurden erfolgreich\nverarbeitet und geschrieben.", "Hinweis",
							JOptionPane.INFORMATION_MESSAGE);
				}
				// Catch block to log errors
				catch (Exception ex)
				{
					Logger.log(getClass(), ex.toString());
					JOptionPane.showMessageDialog(_owner, ex.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// Unknown action command trigger, may not be reachable
		else
		{
			System.out.println(cmd);
		}
	}
	
	/**
	 * Returns the name of the given file without its extension
	 * 
	 * @param sourceFile {@link File}
	 * @return {@link String} file name without extension
	 */
	private final String getSourceFilePrefix(File sourceFile)
	{
		if(sourceFile == null)
		{
			return null;
		}
		
		// Cuts at the last dot, e.g. "data.2024.csv" gives "data.2024"; a name without a dot makes
		// lastIndexOf return -1 and substring throw.
		return sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf("."));
	}
}
