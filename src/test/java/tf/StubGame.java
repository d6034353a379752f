/*
 * Points TF_directory's private static TFpath at stubs/game by reflection and runs the same scan
 * the window starts, with status widgets that are never shown.
 */
package tf;

import gui.StatusInfo;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import tf.mods.Mod;

/**
 * Scans the stand-in game folder stubs/game as the main window does.
 */
public class StubGame {

	public static void scan(boolean removeOldVersions) throws Exception {
		Field path = TF_directory.class.getDeclaredField("TFpath");
		path.setAccessible(true);
		// A relative path, resolved against the working directory the tests run in.
		path.set(null, new File("stubs/game").getAbsolutePath());
		TF_directory.analyseTFdirForMods(removeOldVersions, new StatusInfo(new JProgressBar(), new JLabel()));
	}

	public static Mod mod(String folder) {
		for (Mod mod : TF_directory.TFmods())
			if (mod.getFolder().equals(folder))
				return mod;
		return null;
	}
}
