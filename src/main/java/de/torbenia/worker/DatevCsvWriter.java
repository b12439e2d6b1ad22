/*
 * Copies a semicolon-separated booking export into a new CSV file, rewriting account,
 * contra-account and booking-key columns from a map of replacement entries keyed by account
 * number. The constructor fixes the target path. writeCsv recreates that file and streams the
 * source through convertFile. convertFile copies the first two lines unchanged and sends every
 * later line through convertCsvLine and checkForReplacements. Rows that cannot be mapped stop the
 * run, and the outcome is recorded on the Import.
 */
package de.torbenia.worker;

import de.torbenia.exception.MultipleBookingKeyException;
import de.torbenia.exception.NoMatchingBookingKeyFoundException;
import de.torbenia.model.Import;
import de.torbenia.model.ReplacementEntry;
import de.torbenia.utils.Constants;
import de.torbenia.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Properties;

public class DatevCsvWriter {

	private static final String CSV_SEPARATOR = ";"; //$NON-NLS-1$

	private static final String CSV_FILE_SUFFIX = "csv"; //$NON-NLS-1$

	/**
	 * Zero-based column indices in the split row: account, contra account and booking key.
	 */
	private static final int ACCOUNT_COLUMN = 6;

	private static final int CONTRA_ACCOUNT_COLUMN = 7;

	private static final int BOOKING_KEY_COLUMN = 8;

	/**
	 * Keyed by source account number. A row changes only when its account or contra account is a
	 * key here.
	 */
	private Map<Integer, ReplacementEntry> _replacements;

	private final File _targetFile;

	public DatevCsvWriter(Properties p_cfg, String p_targetFilePrefix,
			Map<Integer, ReplacementEntry> p_replacements) {

		// The path is the configured directory, the platform separator, the prefix and ".csv". For
		// example, prefix "export" in directory /out gives /out/export.csv.
		_targetFile = new File(p_cfg.getProperty(Constants.LAST_TARGET_DIR)
				+ System.getProperty("file.separator") + p_targetFilePrefix + "." //$NON-NLS-1$ //$NON-NLS-2$
				+ CSV_FILE_SUFFIX);
		_replacements = p_replacements;
	}

	/**
	 * Outcome is reported through fileImport's workflow status rather than exceptions: 10 I/O
	 * error, 20 no booking key match, 30 conflicting booking keys, 99 anything else. Only for 99
	 * is the partial file deleted; for 10, 20 and 30 the lines written before the failure stay on
	 * disk.
	 */
	public final void writeCsv(Import fileImport) {
		boolean deleteFile = false;
		BufferedWriter wr = null;
		try {
			if (_targetFile.exists()) {
				_targetFile.delete();
			}
			// Output is encoded in windows-1252, the same charset convertFile reads the source
			// with.
			wr = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(_targetFile),
							Charset.forName("windows-1252"))); //$NON-NLS-1$
			convertFile(wr, fileImport.getSourceFile());

		} catch (IOException ioe) {
			Logger.log(getClass(), ioe.toString());
			fileImport.setWorkflowStatus(Import.TARGETFILE_NOT_WRITABLE);
		} catch (NoMatchingBookingKeyFoundException e) {
			Logger.log(getClass(), e.toString());
			fileImport.setWorkflowStatus(Import.NO_MATCHING_BOOKINGKEY);
			fileImport.setErrorLine(e.getRowNumber());
		} catch (MultipleBookingKeyException e) {
			Logger.log(getClass(), e.toString());
			fileImport.setWorkflowStatus(Import.MULTIPLE_MATCHING_BOOKINGKEY);
			fileImport.setErrorLine(e.getRowNumber());
		} catch (Exception e) {
			Logger.log(getClass(), e.toString());
			fileImport.setWorkflowStatus(Import.ERROR_UNKNOWN);
			deleteFile = true;
		} finally {
			// Flush and close run on every path, so lines converted before a failure reach the
			// file. The delete for the catch-all case happens only after the writer is closed.
			try {
				if (wr != null) {
					wr.flush();
					wr.close();
				}
				if (deleteFile) {
					_targetFile.delete();
				}
			} catch (IOException ioe) {
				Logger.log(getClass(), ioe.toString());
			}
		}
	}

	public final boolean targetFileExists() {
		return _targetFile.exists();
	}

	private void convertFile(BufferedWriter wr, File sourceFile)
			throws IOException, NoMatchingBookingKeyFoundException,
			MultipleBookingKeyException {
		// counter holds the number of lines already written. On failure, counter + 1 is therefore
		// the 1-based number of the failing line: an error on the third physical line is reported
		// as row 3.
		int counter = 0;
		try (
				BufferedReader fileReader = new BufferedReader(
						new InputStreamReader(
								new FileInputStream(sourceFile),
								"windows-1252")) //$NON-NLS-1$
		) {
			String csvLine = null;
			while ((csvLine = fileReader.readLine()) != null) {
				// The first two lines are header lines and are copied unchanged
				if (counter < 2) {
					// Every line ends in "\n" whatever the source line endings were, because
					// readLine strips them.
					wr.append(csvLine);
					wr.append("\n"); //$NON-NLS-1$
					counter++;
				} else {
					wr.append(convertCsvLine(csvLine));
					wr.append("\n"); //$NON-NLS-1$
					counter++;
				}
			}
		} catch (NoMatchingBookingKeyFoundException e) {
			e.setRowNumber(counter + 1);
			throw e;
		} catch (MultipleBookingKeyException e) {
			e.setRowNumber(counter + 1);
			throw e;
		}
	}

	private String convertCsvLine(String csvLine)
			throws NoMatchingBookingKeyFoundException,
			MultipleBookingKeyException {

		// The limit -1 keeps trailing empty columns. Quoted separators are not honoured, and a row
		// must have at least nine columns or indexing fails and lands in status 99.
		String[] csvLineColumns = csvLine.split(CSV_SEPARATOR, -1);
		csvLineColumns = checkForReplacements(csvLineColumns);

		return String.join(CSV_SEPARATOR, csvLineColumns);
	}

	private String[] checkForReplacements(String[] csvLineColumns)
			throws NoMatchingBookingKeyFoundException,
			MultipleBookingKeyException {

		// Surrounding quotes are removed before parsing. A non-numeric column throws
		// NumberFormatException, which writeCsv handles in its catch-all branch. Because the
		// lookup uses the parsed int, "00123" and "123" match the same entry.
		int accountNumber = Integer
				.parseInt(csvLineColumns[ACCOUNT_COLUMN].replace("\"", //$NON-NLS-1$
						"")); //$NON-NLS-1$
		int contraAccountNumber = Integer
				.parseInt(csvLineColumns[CONTRA_ACCOUNT_COLUMN].replace("\"", //$NON-NLS-1$
						"")); //$NON-NLS-1$
		String bookingKey = csvLineColumns[BOOKING_KEY_COLUMN].replace("\"", //$NON-NLS-1$
				""); //$NON-NLS-1$

		ReplacementEntry accountReplacementEntry = _replacements
				.get(accountNumber);
		ReplacementEntry contraAccountReplacementEntry = _replacements
				.get(contraAccountNumber);
		// If neither account matches, the row is returned untouched, booking key included.
		if (accountReplacementEntry == null
				&& contraAccountReplacementEntry == null) {
			return csvLineColumns;
		} else if (accountReplacementEntry != null
				&& contraAccountReplacementEntry == null) {
			return replaceValuesInCSVLine(csvLineColumns,
					accountReplacementEntry, bookingKey, ACCOUNT_COLUMN);
		} else if (accountReplacementEntry == null
				&& contraAccountReplacementEntry != null) {
			return replaceValuesInCSVLine(csvLineColumns,
					contraAccountReplacementEntry, bookingKey,
					CONTRA_ACCOUNT_COLUMN);
		} else {
			// Von Kontoumsetzung und Gegenkontoumsetzung gleiche BuSchlüssel ableiten.
			String newBookingKey = null;
			// When both accounts match, either entry may map the key. If both do, the two mappings
			// must agree: one mapping key 40 to 9 and the other to 8 throws
			// MultipleBookingKeyException. A mapping on only one side is used as it is, and with
			// no mapping on either side the row is rejected.
			if (accountReplacementEntry.getBookingKeyMappings()
					.containsKey(bookingKey)) {
				newBookingKey = accountReplacementEntry.getBookingKeyMappings()
						.get(bookingKey);
			}
			if (contraAccountReplacementEntry.getBookingKeyMappings()
					.containsKey(bookingKey)) {
				if (newBookingKey == null) {
					newBookingKey = contraAccountReplacementEntry
							.getBookingKeyMappings().get(bookingKey);
				} else if (!newBookingKey.equals(
						contraAccountReplacementEntry.getBookingKeyMappings()
								.get(bookingKey))) {
					throw new MultipleBookingKeyException();
				}
			} else if (newBookingKey == null) {
				throw new NoMatchingBookingKeyFoundException();
			}
			// Both columns get their target accounts. Replaced values are written without the
			// quotes the source columns may have had.
			csvLineColumns[ACCOUNT_COLUMN] = String
					.valueOf(accountReplacementEntry.getTargetAccountNumber());
			csvLineColumns[CONTRA_ACCOUNT_COLUMN] = String
					.valueOf(contraAccountReplacementEntry
							.getTargetAccountNumber());
			csvLineColumns[BOOKING_KEY_COLUMN] = newBookingKey;
			return csvLineColumns;
		}
	}

	private String[] replaceValuesInCSVLine(String[] csvLineColumns,
			ReplacementEntry replacement, String bookingKey,
			int targetColumn) throws NoMatchingBookingKeyFoundException {
		// Only the matched column gets the target account, and the other account column keeps its
		// original value. If the entry has no mapping for the booking key, the whole row is
		// rejected, even though the account itself matched.
		if (replacement.getBookingKeyMappings().containsKey(bookingKey)) {
			csvLineColumns[targetColumn] = String
					.valueOf(replacement.getTargetAccountNumber());
			csvLineColumns[BOOKING_KEY_COLUMN] = replacement
					.getBookingKeyMappings().get(bookingKey);
		} else {
			throw new NoMatchingBookingKeyFoundException();
		}
		return csvLineColumns;
	}
}
