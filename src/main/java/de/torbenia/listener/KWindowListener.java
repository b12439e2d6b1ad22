package de.torbenia.listener;

import de.torbenia.Kontenkonverter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class KWindowListener extends WindowAdapter
{

	/**
	 * Stores the chosen target directory in the preferences before the window closes
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		// The cast assumes the listener sits on a Kontenkonverter window.
		Kontenkonverter owner = (Kontenkonverter) e.getWindow();

		// Updated first so that the written file holds the current target directory.
		owner.updateConfig();
		owner.writeConfig();
	}
}
