/*
 * Checks that the first item of the first menu opens the about dialog, that its text pane shows
 * the version "2.0", and that its "Schliessen" button hides it again. VERSION.html and README.html
 * are copied from the folder named by the basedir system property into the working folder before
 * the program starts.
 */
package de.torbenia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torbenia.gui.AboutDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class AboutTest extends GuiTestBase
{

	@Test
	public void aboutShowsVersionAndCloses() throws Exception
	{
		prepare(Map.of("Standard.csv", "0;8400;0;4400\n"));
		for (String file : new String[] { "VERSION.html", "README.html" })
		{
			Files.copy(Paths.get(System.getProperty("basedir"), file), Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
		}
		Kontenkonverter program = start();

		// The click goes through invokeLater rather than onEdt, because a modal dialog would block
		// invokeAndWait until it closes; await then polls until the dialog is showing.
		SwingUtilities.invokeLater(program.getJMenuBar().getMenu(0).getItem(0)::doClick);
		AboutDialog dialog = await(AboutDialog.class);

		String version = onEdt(() ->
		{
			// The predicate accepts any pane, so the first JTextPane found in depth-first order is
			// read.
			JTextPane pane = find(dialog, JTextPane.class, p -> true);
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		});
		assertTrue(version.contains("2.0"), version);

		onEdt(() ->
		{
			find(dialog, JButton.class, b -> "Schliessen".equals(b.getText())).doClick();
			return null;
		});
		// The click ran on the event dispatch thread inside onEdt, so the dialog's state is
		// settled when it is checked here.
		assertFalse(dialog.isShowing());
	}
}
