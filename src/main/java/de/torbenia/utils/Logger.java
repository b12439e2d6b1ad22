package de.torbenia.utils;

public final class Logger {

	/**
	 * No instances; only the static log method is used.
	 */
	private Logger() {

	}

	/**
	 * Writes one line naming the reporting class and the message to standard error.
	 */
	public static void log(Class<?> source, String message) {
		System.err.println(source.getName() + ": " + message); //$NON-NLS-1$
	}

}
