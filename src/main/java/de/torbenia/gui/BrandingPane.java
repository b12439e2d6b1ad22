package de.torbenia.gui;

import de.torbenia.utils.ImageLoader;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Top panel whose single label shows the image returned by ImageLoader.loadBranding.
 */
public class BrandingPane extends JPanel
{

	/**
	 * Serializable UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the top panel showing the banner
	 */
	public BrandingPane()
	{
		add(new JLabel(ImageLoader.loadBranding()));
	}
}
