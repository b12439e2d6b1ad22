/*
 * Checks the file list fed by drops: a file dropped twice is listed once, in order of first
 * arrival. It also checks that "Markierte entfernen" is enabled only while an entry is selected,
 * and that after a removal the list is scrolled to its last entry. The files never have to exist
 * on disk.
 */
package de.torbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class FileListTest extends GuiTestBase
{

	private Kontenkonverter _program;

	private JList<?> _list;

	@BeforeEach
	public void startProgram() throws Exception
	{
		prepare(Map.of("Standard.csv", "0;8400;0;4400\n"));
		_program = start();
		_list = onEdt(() -> find(_program, JList.class, l -> true));
	}

	@Test
	public void droppedFilesAreListedOnce() throws Exception
	{
		File a = new File("a.csv").getAbsoluteFile();
		File b = new File("b.csv").getAbsoluteFile();

		drop(_program, a, b);
		// b is dropped again, and the list must stay a, b without a second b.
		drop(_program, b);

		assertEquals(List.of(a, b), _program.getFileChooserPane().getSourceFiles());
	}

	@Test
	public void removeMarkedScrollsToLastEntry() throws Exception
	{
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < 20; i++)
		{
			files.add(new File("datei" + i + ".csv").getAbsoluteFile());
		}
		// Twenty entries are more than the list shows at once, so scrolling can be observed.
		drop(_program, files.toArray(new File[0]));
		JButton remove = onEdt(() -> find(_program, JButton.class, b -> "Markierte entfernen".equals(b.getText())));
		assertFalse(remove.isEnabled());

		onEdt(() ->
		{
			// Scrolling to the top first makes the later check show a scroll caused by the removal
			// itself.
			_list.ensureIndexIsVisible(0);
			_list.setSelectedIndex(0);
			return null;
		});
		assertTrue(remove.isEnabled());
		onEdt(() ->
		{
			remove.doClick();
			return null;
		});

		assertEquals(files.subList(1, 20), _program.getFileChooserPane().getSourceFiles());
		assertFalse(remove.isEnabled());
		// Removing index 0 of 20 leaves 19 entries with indexes 0 to 18, so a last visible index
		// of 18 means the view moved to the end.
		assertEquals(18, (int) onEdt(() -> _list.getLastVisibleIndex()));
	}
}
