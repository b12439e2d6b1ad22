/*
 * Checks that a start with the single table Standard.csv shows the window, loads that table's
 * accounts, and offers the table name without ".csv" as the first combo box entry.
 */
package de.torbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

public class StartTest extends GuiTestBase
{

	@Test
	public void startShowsWindowAndLoadsTable() throws Exception
	{
		prepare(Map.of("Standard.csv", "0;8400;0;4400\n3;8400;0;4400\n0;1200;0;1800\n"));

		Kontenkonverter program = start();

		assertTrue(program.isShowing());
		// Three table lines give two keys, because both 8400 lines form one entry.
		assertEquals(Set.of(8400, 1200), program.getReplacements().keySet());
		assertEquals("Standard", onEdt(() -> find(program, JComboBox.class, c -> true).getItemAt(0)));
	}
}
