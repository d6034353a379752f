/*
 * Scans the test game and checks which mods and models are loaded, the dropping of old versions,
 * translations, multiple-unit combining and category membership, then reads small Lua files
 * directly with LuaFileReader. Most tests rescan first because TF_directory holds one static mod
 * list shared by all tests.
 */
package tf;

import static org.junit.Assert.*;

import gui.Category;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import daltaFen.LuaFileReader;
import daltaFen.LuaTable;
import daltaFen.LuaType;
import tf.models.Model;
import tf.models.ModelDataEngine.EngineType;
import tf.mods.Mod;

public class ScanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns the mod's first model with that file name, or null.
	 */
	static Model model(Mod mod, String file) {
		for (Model mdl : mod.getAllModels())
			if (mdl.getMdlFile().getName().equals(file))
				return mdl;
		return null;
	}

	@Test
	public void everyModLoadsOnceWithItsModels() throws Exception {
		StubGame.scan(false);
		ArrayList<String> folders = new ArrayList<>();
		HashSet<String> paths = new HashSet<>();
		int models = 0;
		for (Mod mod : TF_directory.TFmods()) {
			folders.add(mod.getFolder());
			for (Model mdl : mod.getAllModels()) {
				assertSame(mod, mdl.getMod());
				paths.add(mdl.getMdlPath());
				models++;
			}
		}
		// The base game, one DLC and both versions of the mod, since removeOldVersions is false.
		assertEquals(4, folders.size());
		assertTrue(folders.containsAll(java.util.Arrays.asList("", "stub_dlc_1", "demo_trains_1", "demo_trains_2")));
		// The base game counts every mdl file under res/models/model, searched recursively, plus
		// its multiple unit files.
		assertEquals(13, StubGame.mod("").getAllModels().size());
		assertEquals(1, StubGame.mod("stub_dlc_1").getAllModels().size());
		assertEquals(1, StubGame.mod("demo_trains_1").getAllModels().size());
		// A duplicate path would leave the set smaller than the count, so no file is loaded twice.
		assertEquals(models, paths.size());
		assertEquals("TrainFever", StubGame.mod("").getModIdent());
		assertEquals("demo_trains", StubGame.mod("demo_trains_2").getModIdent());
		// the base game's model gets its lifespan from a required script
		assertEquals(40, model(StubGame.mod(""), "stub_loco.mdl").getMetaBasic().getLifespan());
	}

	@Test
	public void olderVersionIsDroppedOnlyWhenAsked() throws Exception {
		// The folders _1 and _2 share the ident demo_trains, and with removal asked only the
		// higher version 2.4 stays.
		StubGame.scan(true);
		assertNull(StubGame.mod("demo_trains_1"));
		assertEquals("2.4", StubGame.mod("demo_trains_2").getInfo().version());
		StubGame.scan(false);
		assertEquals("1.3", StubGame.mod("demo_trains_1").getInfo().version());
		assertNotNull(StubGame.mod("demo_trains_2"));
	}

	@Test
	public void latestVersionComparesIdentAndVersion() throws Exception {
		StubGame.scan(false);
		Mod v1 = StubGame.mod("demo_trains_1"), v2 = StubGame.mod("demo_trains_2");
		ArrayList<Mod> listed = new ArrayList<>();
		listed.add(v1);
		listed.add(StubGame.mod("stub_dlc_1"));
		// v2 beats v1 and skips the DLC for its different ident, so the result is just v1.
		assertEquals(listed.subList(0, 1), v2.latestVersion(listed));
		listed.add(v2);
		// Meeting itself gives a comparison of 0, and any equal or higher version makes the result
		// null.
		assertNull(v2.latestVersion(listed));
		// v1 returns null already at its own entry, before it reaches v2.
		assertNull(v1.latestVersion(listed));
	}

	@Test
	public void translationsReachModelsAndMods() throws Exception {
		StubGame.scan(false);
		Model loco = model(StubGame.mod(""), "stub_loco.mdl");
		assertEquals("Stummel-Lokomotive", loco.getMetaBasic().getName("de"));
		// The language key is looked up regardless of case.
		assertEquals("Eine Lok mit zwei Antrieben.", loco.getMetaBasic().getDesc("DE"));
		assertEquals("Stub locomotive", loco.getMetaBasic().getName("en"));
		Mod mod = StubGame.mod("demo_trains_2");
		assertEquals("Demo-Züge", mod.getInfo().name("de"));
		assertEquals("Demo trains (mod)", mod.getInfo().name("en"));
		assertEquals(4711, mod.getInfo().tfnetId());
		assertEquals("Demo locomotive v2", mod.getAllModels().get(0).getMetaBasic().getName("en"));
	}

	@Test
	public void multipleUnitCombinesItsCars() throws Exception {
		StubGame.scan(false);
		Model emu = model(StubGame.mod(""), "stub_emu.lua");
		assertEquals("Stub EMU", emu.getMetaBasic().getName());
		assertEquals(1965, emu.getMetaBasic().getAvailableFrom());
		assertEquals(2010, emu.getMetaBasic().getAvailableTo());
		assertEquals(2200000, emu.getMetaBasic().getCost(), 0.001);
		assertEquals(80000, emu.getMetaBasic().getRunningCost(), 0.001);
		assertEquals(40, emu.getMetaBasic().getBoundingBox().getUpperLimit().x - emu.getMetaBasic().getBoundingBox().getLowerLimit().x, 0.001);
		assertEquals(76, emu.getMetaEngines().getWeight(), 0.001);
		assertEquals(1, emu.getMetaEngines().getEngines().size());
		assertEquals(EngineType.ELECTRIC, emu.getMetaEngines().getEngines().get(0).getType());
		assertEquals(1, emu.getMetaVehicle().getCargos().size());
		assertEquals(140, emu.getMetaVehicle().getCargos().get(0).getCapacity());
		assertTrue(emu.isPartOfCategory(Category.VEHICLE));
		assertFalse(emu.isPartOfCategory(Category.WAGGON));
		// Under Category.VEHICLE this car alone fails: it has no linked models and is either
		// multiple-unit-only or of type NONE or CAR.
		assertFalse(model(StubGame.mod(""), "stub_emu_head.mdl").isPartOfCategory(Category.VEHICLE));
		// each half of the twin lists both halves: each is combined from both as read from their files
		for (String half : new String[] { "stub_twin_a.mdl", "stub_twin_b.mdl" }) {
			Model twin = model(StubGame.mod(""), half);
			assertEquals(300000, twin.getMetaBasic().getCost(), 0.001);
			assertEquals(76, twin.getMetaEngines().getWeight(), 0.001);
			assertEquals(2, twin.getMetaEngines().getEngines().size());
		}
	}

	@Test
	public void categoriesSortTheModels() throws Exception {
		StubGame.scan(false);
		Mod game = StubGame.mod("");
		assertEquals(7, game.getModels(Category.VEHICLE).size());
		Model loco = model(game, "stub_loco.mdl");
		// Total power is the sum over all of the locomotive's engines.
		assertEquals(3200, loco.getMetaEngines().getTotalPower(), 0.001);
		assertFalse(loco.isPartOfCategory(Category.WAGGON));
		assertTrue(model(game, "stub_waggon.mdl").isPartOfCategory(Category.WAGGON));
		assertEquals(2, model(game, "stub_waggon.mdl").getMetaVehicle().getCargos().size());
		assertEquals("BUS", model(game, "stub_bus.mdl").getMetaVehicle().getVehicleType().name());
		assertEquals("TRUCK", model(game, "stub_truck.mdl").getMetaVehicle().getVehicleType().name());
		assertEquals(1, game.getModels(Category.INDUSTRY).size());
		assertEquals(1, game.getModels(Category.STATION).size());
		// A signal and a waypoint; both count, since either flag puts a model in SIGNAL.
		assertEquals(2, game.getModels(Category.SIGNAL).size());
		assertFalse(model(game, "stub_signal.mdl").getMetaRailroadObject().isWaypoint());
	}

	@Test
	public void unreadableFilesGiveAnEmptyRoot() throws Exception {
		// A missing file and a file whose data is a number rather than a table both give a nil
		// root instead of throwing.
		assertTrue(LuaFileReader.readAbsolut(null, new File(tmp.getRoot(), "missing.lua")).isNil());
		File wrong = tmp.newFile("wrong.lua");
		FileWriter w = new FileWriter(wrong);
		w.write("data = 5");
		w.close();
		assertTrue(LuaFileReader.readAbsolut(null, wrong).isNil());
	}

	@Test
	public void numbersAndStringsKeepTheirType() throws Exception {
		File file = tmp.newFile("values.lua");
		FileWriter w = new FileWriter(file);
		w.write("data = { count = 1, name = \"7\" }");
		w.close();
		LuaTable data = LuaFileReader.readAbsolut(null, file);
		assertEquals(LuaType.NUMBER, data.getT("count").getType());
		// A number reads as true through getBool, while the string "7" keeps STRING rather than
		// turning into a number.
		assertTrue(data.getT("count").getBool());
		assertEquals(LuaType.STRING, data.getT("name").getType());
		assertEquals("7", data.getT("name").getString());
	}
}
