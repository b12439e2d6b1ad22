/*
 * Loads the application's icon images from classpath resources. Each public loader names one fixed
 * path and hands it to a shared private method, which resolves the path against Kontenkonverter's
 * class and wraps the result in an ImageIcon.
 */
package de.torbenia.utils;

import de.torbenia.Kontenkonverter;

import java.net.URL;

import javax.swing.ImageIcon;

public final class ImageLoader {

	private static final String BRANDING_IMAGE = "resource/banner.png"; //$NON-NLS-1$

	private static final String CLOSE_IMAGE = "resource/close.png"; //$NON-NLS-1$

	private static final String EXIT_IMAGE = "resource/exit.png"; //$NON-NLS-1$

	private static final String OPEN_FILE_IMAGE = "resource/open-file.gif"; //$NON-NLS-1$

	private static final String QUESTIONMARK_IMAGE = "resource/question-mark.png"; //$NON-NLS-1$

	private static final String START_IMAGE = "resource/flag-green.png"; //$NON-NLS-1$

	private ImageLoader() {

	}

	public static ImageIcon loadBranding() {
		return loadResource(BRANDING_IMAGE);
	}

	public static ImageIcon loadExit() {
		return loadResource(EXIT_IMAGE);
	}

	public static ImageIcon loadOpenFile() {
		return loadResource(OPEN_FILE_IMAGE);
	}

	public static ImageIcon loadStart() {
		return loadResource(START_IMAGE);
	}

	public static ImageIcon loadQuestionmark() {
		return loadResource(QUESTIONMARK_IMAGE);
	}

	public static ImageIcon loadClose() {
		return loadResource(CLOSE_IMAGE);
	}

	/**
	 * The paths have no leading slash, so getResource resolves them relative to Kontenkonverter's
	 * package. A missing resource is logged by name and yields null instead of an exception, so
	 * every public loader can return null and callers must cope with a missing icon.
	 */
	private static ImageIcon loadResource(String identifier) {
		URL resUrl = Kontenkonverter.class.getResource(identifier);
		if (resUrl == null) {
			Logger.log(ImageLoader.class, "Resource " + identifier + " nicht gefunden!"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return new ImageIcon(resUrl);
	}

}
