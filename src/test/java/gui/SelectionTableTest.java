/*
 * Checks selectionTable against the scanned test game: only mods with models in the category get a
 * row, the tick operations work, and unticked mods still match after a rescan.
 */
package gui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import tf.StubGame;
import tf.TF_directory;
import tf.mods.Mod;

public class SelectionTableTest {

	@BeforeClass
	public static void scan() throws Exception {
		StubGame.scan(false);
	}

	@Test
	public void onlyModsWithModelsInTheCategoryGetARow() {
		assertEquals(4, new selectionTable(TF_directory.TFmods(), Category.VEHICLE).getRowCount());
		selectionTable waggons = new selectionTable(TF_directory.TFmods(), Category.WAGGON);
		assertEquals(1, waggons.getRowCount());
		// The base game's folder is the empty string, and it alone has a waggon.
		assertEquals(Arrays.asList(StubGame.mod("")), waggons.getSelectedMods());
	}

	@Test
	public void tickNoneAllInvertAndByMods() {
		selectionTable table = new selectionTable(TF_directory.TFmods(), Category.VEHICLE);
		Mod dlc = StubGame.mod("stub_dlc_1");
		table.select(TriState.ONE, new ArrayList<Mod>(Arrays.asList(dlc)));
		assertEquals(Arrays.asList(dlc), table.getDeselectedMods());
		assertEquals(3, table.getSelectedMods().size());
		// THREE inverts the ticks, so after unticking the DLC only it stays ticked.
		table.selectAll(TriState.THREE);
		assertEquals(Arrays.asList(dlc), table.getSelectedMods());
		table.selectAll(TriState.ONE);
		assertEquals(0, table.getSelectedMods().size());
		table.selectAll(TriState.TWO);
		assertEquals(4, table.getSelectedMods().size());
	}

	@Test
	public void untickedModsOfAnEarlierScanMatch() throws Exception {
		ArrayList<Mod> unticked = new ArrayList<Mod>(Arrays.asList(StubGame.mod("demo_trains_1")));
		// The rescan builds new Mod objects; they match the old ones only because Mod.equals
		// compares absolute folders.
		StubGame.scan(false);
		selectionTable table = new selectionTable(TF_directory.TFmods(), Category.VEHICLE);
		table.select(TriState.ONE, unticked);
		assertEquals(Arrays.asList(StubGame.mod("demo_trains_1")), table.getDeselectedMods());
	}
}
