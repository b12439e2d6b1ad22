/*
 * Shared constants for the application: the version string, layout spacing, the preferences file
 * name and a key used inside it, a folder name, and string identifiers.
 */
package de.torbenia.utils;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class Constants {

	public static final String VERSION_CODE = "2.0"; //$NON-NLS-1$

	public static final int STANDARD_GAP = 10;

	/**
	 * An empty border with 10 pixels on every side, the same value as STANDARD_GAP.
	 */
	public static final Border INNER_FRAME_BORDER = new EmptyBorder(10, 10, 10, 10);

	public static final String CFG_FILENAME = "preferences.prp"; //$NON-NLS-1$

	public static final String REPLACEMENT_FILES_FOLDER = "configs"; //$NON-NLS-1$

	/**
	 * Property key that DatevCsvWriter reads to get the directory the CSV file is written into.
	 */
	public static final String LAST_TARGET_DIR = "lastTargetDir"; //$NON-NLS-1$

	public static final String APP_ABOUT = "app-about"; //$NON-NLS-1$

	public static final String APP_CLOSE = "app-close"; //$NON-NLS-1$

	public static final String SELECT_TARGETFILE_ACTION = "select-target-file"; //$NON-NLS-1$

	public static final String SELECT_REPLACEMENT_FILE_ACTION = "select-replacement-file"; //$NON-NLS-1$

	public static final String START_CONVERT = "start-convert"; //$NON-NLS-1$

	/**
	 * The private constructor keeps this holder of static values from being instantiated.
	 */
	private Constants() {

	}
}
