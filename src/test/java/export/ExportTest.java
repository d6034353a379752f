/*
 * Runs Export.write into temporary files over the mods of the scanned test game and reads them
 * back as UTF-8. The tests check the CSV caption, the separator count of every row, the number of
 * lines, and the BB tags of single models. The scan runs once before all tests, and they share
 * TF_directory's static mod list.
 */
package export;

import static org.junit.Assert.*;

import gui.Category;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tf.StubGame;
import tf.TF_directory;
import tf.mods.Mod;

public class ExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void scan() throws Exception {
		StubGame.scan(false);
	}

	private String export(Category c, boolean bbCode) throws Exception {
		return export(c, TF_directory.TFmods(), bbCode);
	}

	private String export(Category c, ArrayList<Mod> mods, boolean bbCode) throws Exception {
		File f = tmp.newFile();
		Export.write(f, c, mods, bbCode);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Returns the first line containing part, or null, which makes the test fail with an exception
	 * at the following contains.
	 */
	private String lineWith(String bb, String part) {
		for (String line : bb.split("\n"))
			if (line.contains(part))
				return line;
		return null;
	}

	/**
	 * Cells per CSV row; separators and line breaks inside quotes belong to the cell.
	 */
	private List<Integer> cellsPerRow(String csv) {
		List<Integer> rows = new ArrayList<>();
		boolean quoted = false;
		int cells = 0;
		for (char ch : csv.toCharArray()) {
			if (ch == '"')
				quoted = !quoted;
			else if (ch == ';' && !quoted)
				cells++;
			else if (ch == '\n' && !quoted) {
				rows.add(cells);
				cells = 0;
			}
		}
		return rows;
	}

	@Test
	public void vehicleCsvHasCaptionAndOneFullRowPerVehicle() throws Exception {
		String csv = export(Category.VEHICLE, false);
		assertTrue(csv.startsWith("\"MOD\";\"MOD DESC\";"));
		assertTrue(csv.contains("\"VERFÜGBAR AB\""));
		List<Integer> rows = cellsPerRow(csv);
		// caption, 7 base game vehicles, the DLC's and both versions of the mod
		assertEquals(11, rows.size());
		for (int cells : rows)
			assertEquals(Category.VEHICLE.getColumns().length, cells);
	}

	@Test
	public void bbHasOneLinePerModelWithTranslations() throws Exception {
		String bb = export(Category.VEHICLE, true);
		// split drops the trailing empty string, so 10 means ten models, the same ten as the CSV
		// rows after its caption.
		assertEquals(10, bb.split("\n").length);
		String emu = lineWith(bb, "[name]Stub EMU");
		assertTrue(emu.contains("[type]MULTIPLE_UNIT"));
		// Splitting around a tag yields one more piece than it has occurrences, so this counts two
		// image tags.
		assertEquals(2, emu.split("\\[image=").length - 1);
		assertTrue(emu.contains("[cargo=passengers]140"));
		assertTrue(lineWith(bb, "[name]Stub waggon").contains("[type]WAGGON"));
		String loco = lineWith(bb, "[name]Stub locomotive");
		assertTrue(loco.contains("[name=de]Stummel-Lokomotive"));
		assertTrue(loco.contains("[engine]ELECTRIC"));
		String mod = lineWith(bb, "demo_loco_v1");
		assertTrue(mod.contains("[modName=de]Demo-Züge"));
		assertTrue(mod.contains("[modName=en]Demo trains (mod)"));
		assertTrue(mod.contains("[isMod]true"));
	}

	@Test
	public void otherCategoriesWriteTheirOwnColumns() throws Exception {
		String industry = export(Category.INDUSTRY, true);
		assertTrue(industry.contains("[industry_product]GOODS[industry_required]COAL[industry_required]IRON_ORE"));
		assertFalse(industry.contains("[type]"));
		assertTrue(export(Category.STATION, true).contains("[carrier]RAIL[carrier]ROAD[station_is_cargo]false"));
		String signal = export(Category.SIGNAL, true);
		assertTrue(signal.contains("[railroad_type]WAYPOINT"));
		assertTrue(signal.contains("[railroad_type]PATH_SIGNAL"));
		// In CSV the signal row ends with the railroad type cell followed directly by the line
		// break.
		assertTrue(export(Category.SIGNAL, false).contains("\"SIGNAL\";\"WAYPOINT\";\n"));
	}

	@Test
	public void onlyTheGivenModsAreWritten() throws Exception {
		ArrayList<Mod> mods = new ArrayList<>();
		mods.add(StubGame.mod("stub_dlc_1"));
		String bb = export(Category.VEHICLE, mods, true);
		// The DLC contributes exactly one vehicle line.
		assertEquals(1, bb.split("\n").length);
		assertTrue(bb.contains("[isDLC]true"));
	}
}
