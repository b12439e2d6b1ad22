/*
 * Drives whole conversions through the window. Tables are placed in configs/, source files are
 * dropped on the drop area, a target directory is chosen or typed, Start is pressed, and the
 * dialogs that follow are answered. Output files are read back in windows-1252, the charset the
 * sources are written in, and compared byte for byte with the expected text.
 */
package de.torbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class ConvertTest extends GuiTestBase
{

	private static final Charset WINDOWS_1252 = Charset.forName("windows-1252");

	/**
	 * The second column is the account: these three lines yield the two accounts 8400 and 1200,
	 * because both 8400 lines merge into one entry.
	 */
	private static final String TABLE = "0;8400;0;4400\n3;8400;0;4400\n0;1200;0;1800\n";

	private static final String HEADER = "\"EXTF\";700;21;\"Buchungsstapel\"\n"
			+ "Umsatz;Soll/Haben;WKZ;Kurs;Basis;WKZ Basis;Konto;Gegenkonto;BU-Schlüssel;Belegdatum;Buchungstext;;\n";

	@Test
	public void choosingTableLoadsIt() throws Exception
	{
		prepare(Map.of("Eins.csv", "0;1000;0;1600\n", "Zwei.csv", "0;1200;0;1800\n"));
		Kontenkonverter program = start();
		JComboBox<?> box = onEdt(() -> find(program, JComboBox.class, c -> true));

		String second = onEdt(() ->
		{
			box.setSelectedIndex(1);
			return (String) box.getItemAt(1);
		});

		// The order of the tables in the combo box is not fixed here, so the expected account
		// depends on which name sits at index 1. Eins holds 1000 and Zwei holds 1200, and only the
		// selected table is expected to be loaded.
		assertEquals(Set.of("Eins".equals(second) ? 1000 : 1200), program.getReplacements().keySet());
	}

	@Test
	public void typedTargetDirTakenAtStart() throws Exception
	{
		prepare(Map.of("Standard.csv", TABLE));
		// The folder is created inside the working folder, so it is disposed of together with the
		// test's other files there.
		Path dir = Files.createTempDirectory(Paths.get("").toAbsolutePath(), "getippt");
		Kontenkonverter program = start();
		// An empty rows string gives a source with only the two header lines, so the output is
		// expected to be exactly HEADER.
		drop(program, source("quelle.csv", ""));

		// The typed text, not a chooser selection, must decide where the file goes.
		typeTargetDir(program, dir.toString());
		pressStart(program);
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Die Daten wurden erfolgreich"));
		assertEquals(HEADER, new String(Files.readAllBytes(dir.resolve("quelle.csv")), WINDOWS_1252));

		// The file is dropped again because a successful run clears the list, as
		// startConvertsListedFiles asserts.
		drop(program, source("quelle.csv", ""));
		// The subfolder "fehlt" is never created, so Start is expected to refuse it with a message
		// about the target directory.
		typeTargetDir(program, dir.resolve("fehlt").toString());
		pressStart(program);
		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Das Zielverzeichnis"));
	}

	@Test
	public void startConvertsListedFiles() throws Exception
	{
		prepare(Map.of("Standard.csv", TABLE));
		Path target = Files.createTempDirectory(Paths.get("").toAbsolutePath(), "ziel");
		Kontenkonverter program = start();
		// januar.txt is expected as januar.csv with 1200 becoming 1800, 8400 becoming 4400 and the
		// booking key column emptied; in februar, the unmapped 1000 stays and 8400 becomes 4400.
		drop(program, source("januar.txt", "119,00;S;EUR;;;;1200;8400;3;0101;Erlöse;;\n"),
				source("februar.csv", "5,00;H;EUR;;;;1000;8400;;0202;Kasse;;\n"));
		chooseTargetDir(program, target.toFile());

		pressStart(program);

		assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Die Daten wurden erfolgreich"));
		assertEquals(HEADER + "119,00;S;EUR;;;;1800;4400;;0101;Erlöse;;\n",
				new String(Files.readAllBytes(target.resolve("januar.csv")), WINDOWS_1252));
		assertEquals(HEADER + "5,00;H;EUR;;;;1000;4400;;0202;Kasse;;\n",
				new String(Files.readAllBytes(target.resolve("februar.csv")), WINDOWS_1252));
		// Files converted without a fault are expected to leave the list.
		assertTrue(program.getFileChooserPane().getSourceFiles().isEmpty());
	}

	@Test
	public void existingFileKeptOnNoAndFaultStops() throws Exception
	{
		prepare(Map.of("Standard.csv", TABLE));
		Path target = Files.createTempDirectory(Paths.get("").toAbsolutePath(), "ziel");
		// A file of the same name already exists, so the program is expected to ask before
		// overwriting it.
		Files.write(target.resolve("vorhanden.csv"), "alt\n".getBytes());
		Kontenkonverter program = start();
		drop(program, source("vorhanden.csv", "1,00;S;EUR;;;;1200;1000;;;;;\n"),
				source("fehler.csv", "1,00;S;EUR;;;;8400;1000;9;;;;\n"));
		chooseTargetDir(program, target.toFile());

		pressStart(program);

		// Answering "No" to the question that names vorhanden.csv keeps the old file, and the run
		// goes on to fehler.csv.
		assertTrue(answer("No").contains("\"vorhanden.csv\""));
		String fault = answer(JOptionPane.OK_OPTION);
		assertTrue(fault.contains("Es konnte kein passender Buchungsschlüssel gefunden werden.")
				&& fault.contains("Datei: fehler.csv\nFehler: 20\nZeile: 3"), fault);
		assertEquals("alt\n", new String(Files.readAllBytes(target.resolve("vorhanden.csv"))));
		// Both files stay listed: the one that was skipped and the one with the fault.
		assertEquals(2, program.getFileChooserPane().getSourceFiles().size());
	}

	/**
	 * Writes a DATEV-like source file with the two header lines and the given rows
	 */
	private static File source(String name, String rows) throws Exception
	{
		// Sources are kept in quelle/ below the working folder and passed as absolute paths, as a
		// real drop would deliver them.
		Path file = Files.createDirectories(Paths.get("quelle")).resolve(name).toAbsolutePath();
		Files.write(file, (HEADER + rows).getBytes(WINDOWS_1252));
		return file.toFile();
	}

	private static void typeTargetDir(Kontenkonverter program, String path) throws Exception
	{
		onEdt(() ->
		{
			find(program, JTextField.class, f -> true).setText(path);
			return null;
		});
	}

	private static void pressStart(Kontenkonverter program) throws Exception
	{
		JButton start = onEdt(() -> find(program, JButton.class, b -> "Start".equals(b.getText())));
		// invokeLater keeps the test thread free, because Start can show modal dialogs that answer
		// handles afterwards.
		SwingUtilities.invokeLater(start::doClick);
	}
}
