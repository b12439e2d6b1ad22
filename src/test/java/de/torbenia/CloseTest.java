/*
 * Checks that the target directory chosen in the window is written to preferences.prp as
 * lastTargetDir when the window closes, and that the next start shows it again in the text field.
 */
package de.torbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.torbenia.listener.KWindowListener;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

public class CloseTest extends GuiTestBase
{

	@Test
	public void closingKeepsTargetDirForNextStart() throws Exception
	{
		prepare(Map.of("Standard.csv", "0;8400;0;4400\n"));
		// The path is made absolute so that it matches, string for string, the path stored in the
		// preferences and shown after the restart.
		File dir = new File("ziel").getAbsoluteFile();
		dir.mkdirs();
		Kontenkonverter program = start();
		chooseTargetDir(program, dir);

		// The frame would end the test JVM through EXIT_ON_CLOSE, so only its listener is called
		for (WindowListener listener : program.getWindowListeners())
		{
			if (listener instanceof KWindowListener)
			{
				// For this frame, KWindowListener calls updateConfig and then writeConfig, so
				// preferences.prp exists once the loop ends.
				listener.windowClosing(new WindowEvent(program, WindowEvent.WINDOW_CLOSING));
			}
		}
		Properties preferences = new Properties();
		try (FileInputStream in = new FileInputStream("preferences.prp"))
		{
			preferences.load(in);
		}
		assertEquals(dir.getPath(), preferences.getProperty("lastTargetDir"));

		// The first frame is disposed so that start only finds the new window, because start picks
		// the first Kontenkonverter that is showing.
		closeWindows();
		Kontenkonverter next = start();
		assertEquals(dir.getPath(), onEdt(() -> find(next, JTextField.class, f -> true).getText()));
	}
}
