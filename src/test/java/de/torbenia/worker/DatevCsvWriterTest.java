/*
 * Tests DatevCsvWriter without the window. A replacement map is built line by line, the two header
 * lines plus the given rows are written to in.txt in a temporary folder, and the writer, given
 * lastTargetDir and the base name "out", writes out.csv there. The Import passed in carries the
 * workflow status and the error line afterwards.
 */
package de.torbenia.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.torbenia.exception.MultipleBookingKeyException;
import de.torbenia.model.Import;
import de.torbenia.model.ReplacementEntry;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DatevCsvWriterTest {

	private static final Charset WINDOWS_1252 = Charset.forName("windows-1252");

	private static final String HEADER = "\"EXTF\";700;21;\"Buchungsstapel\"\n"
			+ "Umsatz;Soll/Haben;WKZ;Kurs;Basis;WKZ Basis;Konto;Gegenkonto;BU-Schlüssel;Belegdatum;Buchungstext;;\n";

	@TempDir
	Path _dir;

	private final Map<Integer, ReplacementEntry> _replacements = new HashMap<>();

	/**
	 * Adds one table line the way Kontenkonverter.readReplacementFile does
	 */
	private void map(String sourceKey, int source, String targetKey, int target) throws Exception {
		// getOrDefault followed by put keeps one entry per source account: a second line for the
		// same account only adds its booking key pair, and the entry keeps the target account from
		// the first line.
		ReplacementEntry entry = _replacements.getOrDefault(source, new ReplacementEntry(source, target));
		entry.addBookingKeyMapping(sourceKey, targetKey);
		_replacements.put(source, entry);
	}

	/**
	 * Converts the header lines and rows into out.csv as ButtonPane does
	 */
	private Import convert(String rows) throws Exception {
		Path source = _dir.resolve("in.txt");
		Files.write(source, (HEADER + rows).getBytes(WINDOWS_1252));
		Properties cfg = new Properties();
		// The writer takes its target folder from this property; the tests expect out.csv in _dir.
		cfg.setProperty("lastTargetDir", _dir.toString());
		Import rowImport = new Import(source.toFile());
		new DatevCsvWriter(cfg, "out", _replacements).writeCsv(rowImport);
		return rowImport;
	}

	@Test
	public void replacesMappedColumnsAndKeepsTheRest() throws Exception {
		map("0", 8400, "0", 4400);
		map("3", 8400, "0", 4400);
		map("0", 1200, "0", 1800);
		// Arguments are source booking key, source account, target booking key and target account.
		map("9", 4930, "8", 6815);

		// both accounts mapped, the account only, the contra account only, neither
		Import rowImport = convert("119,00;S;EUR;;;;1200;8400;3;0101;Erlöse;;\n"
				+ "11,90;S;EUR;;;;4930;1000;9;0201;Bürobedarf;;\n"
				+ "5,00;H;EUR;;;;1000;8400;;0301;Kasse;;\n"
				+ "7,00;S;EUR;;;;\"1000\";1500;9;0401;\"Sonstiges\";;\n");

		assertEquals(Import.OK, rowImport.getWorkflowStatus());
		// Quoted fields and unmapped accounts pass through unchanged; only account, contra account
		// and booking key are rewritten, for example 4930 with key 9 becoming 6815 with key 8.
		assertEquals(HEADER + "119,00;S;EUR;;;;1800;4400;;0101;Erlöse;;\n"
				+ "11,90;S;EUR;;;;6815;1000;8;0201;Bürobedarf;;\n"
				+ "5,00;H;EUR;;;;1000;4400;;0301;Kasse;;\n"
				+ "7,00;S;EUR;;;;\"1000\";1500;9;0401;\"Sonstiges\";;\n",
				new String(Files.readAllBytes(_dir.resolve("out.csv")), WINDOWS_1252));
	}

	@Test
	public void faultsGiveStatusAndLine() throws Exception {
		map("3", 8400, "0", 4400);
		map("3", 1200, "5", 1800);

		Import differingKeys = convert("1,00;S;EUR;;;;1000;1500;;;;;\n1,00;S;EUR;;;;1200;8400;3;;;;\n");
		assertEquals(Import.MULTIPLE_MATCHING_BOOKINGKEY, differingKeys.getWorkflowStatus());
		assertEquals(4, differingKeys.getErrorLine());

		// Account 8400 is mapped only under key 3, so key 9 finds no booking key.
		Import unmappedKey = convert("1,00;S;EUR;;;;8400;1000;9;;;;\n");
		assertEquals(Import.NO_MATCHING_BOOKINGKEY, unmappedKey.getWorkflowStatus());
		assertEquals(3, unmappedKey.getErrorLine());

		Import nonNumeric = convert("1,00;S;EUR;;;;Kasse;1000;;;;;\n");
		assertEquals(Import.ERROR_UNKNOWN, nonNumeric.getWorkflowStatus());
		// None of the three faulty runs in this test leaves an out.csv behind.
		assertFalse(Files.exists(_dir.resolve("out.csv")));
	}

	@Test
	public void bookingKeyMappingRules() throws Exception {
		ReplacementEntry entry = new ReplacementEntry(8400, 4400);

		entry.addBookingKeyMapping("0", "3");
		entry.addBookingKeyMapping("", "3");

		// The empty source key with the same target key replaces the earlier "0" pair, leaving one
		// mapping.
		assertEquals(Map.of("", "3"), entry.getBookingKeyMappings());
		// Adding "0" again with a different target key is expected to throw.
		assertThrows(MultipleBookingKeyException.class, () -> entry.addBookingKeyMapping("0", "9"));
	}
}
