package tf;

import gui.Category;
import gui.StatusInfo;
import gui.TriState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JFileChooser;

import tf.models.Model;
import tf.mods.Mod;

public class TF_directory {
	private static String TFpath = "";
	private static ArrayList<Mod> mods = new ArrayList<>();
	
	private static int minAvailableFrom = Integer.MAX_VALUE;
	private static int maxAvailableTo   = 0;
	
	public static String TFpath() {
		return TFpath;
	}
	/** Gibt die Liste der Mods zurück */
	public static ArrayList<Mod> TFmods() {
		// Sorts the shared list in place by German name, descending and ignoring case, so the
		// vanilla fallback added last by analyseTFdirForMods does not stay last.
		mods.sort(new Comparator<Mod>() {
			@Override
			public int compare(Mod m1, Mod m2) {
				return m2.getInfo().name("de").compareToIgnoreCase(m1.getInfo().name("de"));
			}
		});
		// A shallow copy: callers can reorder the returned list without touching the stored one,
		// but the Mod objects are shared.
		return (ArrayList<Mod>) mods.clone();
	}
	
	public static String resPath(String file) {
		File f = new File(file);
		// Separators become "/" so the search for "res/models/" also matches Windows paths.
		// Example: C:\TF\mods\a\res\models\x.mdl gives "C:/TF/mods/a/" here and "res/models/x.mdl"
		// from relativePath.
		String absPath = f.getAbsolutePath().replace(File.separator, "/");
		int pathEnd = absPath.lastIndexOf("res/models/");
		// Without "res/models/" this returns "", while relativePath returns the whole absolute
		// path.
		if (pathEnd < 0)
			return "";
		return absPath.substring(0, pathEnd);
	}
	public static String relativePath(String file) {
		File f = new File(file);
		String absPath = f.getAbsolutePath().replace(File.separator, "/");
		int pathEnd = absPath.lastIndexOf("res/models/");
		if (pathEnd < 0)
			return absPath;
		return absPath.substring(pathEnd);
	}
	
	/**
	 * Prüft ob es sich bei dem Verzeichnis um ein TF_directory handelt.
	 * Unter Windows wird hierzu nach einer 'TrainFever.exe' im Verzeichnis gesucht.
	 * 
	 * @param testPath - Verzeichnis
	 * @return Ist das Verzeichnis ein TF_directory
	 */
	public static boolean isTFdirectory(String testPath) {
		File f = new File(testPath);
		System.out.println("Testing for TF folder: " + testPath);
		if (!f.isDirectory()) return false;
		System.out.println("\tPassed: directory");
		String os = System.getProperty("os.name").toLowerCase();
		// Only Windows checks for the executable; on other systems any existing directory passes.
		if (os.indexOf("win") >= 0) {
			File fexe = new File(testPath, "TrainFever.exe");
			if (!fexe.isFile())
				return false;
			System.out.println("\tPassed: 'TrainFever.exe'");
		}else
			System.out.println("Add check for other OS");
		return true;
	}
	
	/** Zuletzt ausgewähltes Verzeichnis */
	private static String lastSelected = null;
	/**
	 * Öffnet einen Dialog, um das TrainFever Verzeichnis auszuwählen
	 * 
	 * @return - ONE - Verzeichnis vorhanden
	 *           TWO - Verzeichnis nicht vorhanden
	 *           THREE - Keine Auswahl
	 */
	public static TriState selectTFdirectory() {
		String startPath = TFpath;
		// Falls back to the last chosen folder, which is null before the first selection;
		// JFileChooser then opens its default directory.
		if (startPath.isEmpty()) startPath = lastSelected;
		JFileChooser fc = new JFileChooser(startPath);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle("Train Fever Basisverzeichnis wählen");
		fc.setApproveButtonText("Basisverzeichnis");
		fc.setApproveButtonToolTipText("...");

		if (fc.showDialog(null, null) != JFileChooser.APPROVE_OPTION)
			return TriState.THREE;
		
		File f = fc.getSelectedFile();
		// Kept even when the check fails, so the next dialog starts there; TFpath only changes on
		// ONE.
		lastSelected = f.getAbsolutePath().replace(File.separator,"/");
		if (isTFdirectory(lastSelected)) {
			TFpath = lastSelected;
			return TriState.ONE;
		}else
			return TriState.TWO;
	}
	
	/** Sucht nach Mods im TrainFever Verzeichnis */
	public static void analyseTFdirForMods(boolean removeOldVersions, StatusInfo statusInfo) {
		// Every call rebuilds the list from scratch.
		mods.clear();
		statusInfo.setIndeterminate("Suche Mods in "+TFpath());
		File []modSearchPath = new File[] {new File(TFpath(), "mods"), new File(TFpath(), "dlcs")};
		for (File path: modSearchPath) {
			if (!path.isDirectory())
				continue;
			File[] modFolders = path.listFiles();
			// Sorted as Windows lists them, so that a mod's older versions come first.
			Arrays.sort(modFolders);
			for (File mod: modFolders) {
				if (!mod.isDirectory())
					continue;
				boolean isDLC = path.getName().equalsIgnoreCase("dlcs");
				Mod newMod = new Mod(mod.getName(), isDLC, !isDLC);
				// Folders without a mod ident are skipped.
				if (newMod.getModIdent() == null)
					continue;
				// A null result drops the new mod; otherwise the returned entries are removed only
				// when removeOldVersions is set, else both versions stay listed.
				ArrayList<Mod> oldModsToRemove = newMod.latestVersion(mods);
				if (oldModsToRemove == null)
					continue;
				if (removeOldVersions) mods.removeAll(oldModsToRemove);
				mods.add(newMod);
			}
		}
		// Fallback Mod for the vanilla game
		mods.add(new Mod("", false, false));
		
		// ... load objects
		// Sorted once before the walk by index, so the stable re-sort of every Lua read keeps the order.
		TFmods();
		statusInfo.setDeterminate(0,mods.size()-1, "Lade Modelle");
		for (int i=0; i<mods.size(); i++) {
			statusInfo.setTextValue(i, "Lade Modelle für Mod '"+mods.get(i).getInfo().name("de")+"' ("+mods.get(i).getFolder()+")");
			mods.get(i).loadMdls();
		}
		// Only now do all models exist that multiple units link to.
		for (Mod mod: TFmods())
			for (Model mdl: mod.getModels(Category.MULTIPLE_UNIT))
				mdl.linkMultipleUnitData();
	}
	
	public static final int getMinAvailableFrom() {
		return minAvailableFrom;
	}
	
	public static final void setMinAvailableFrom(int availableFrom) {
		// Years below 1850 are ignored; the value stays Integer.MAX_VALUE until one is accepted
		// and can only decrease.
		if (availableFrom < 1850)
			return;
		minAvailableFrom = Math.min(minAvailableFrom, availableFrom);
	}
	
	/**
	 * @return If 0 than there are no vehicles that use this function
	 */
	public static final int getMaxAvailableTo() {
		return maxAvailableTo;
	}
	
	public static final void setMaxAvailableTo(int availableTo) {
		// Starts at 0 and can only grow.
		maxAvailableTo = Math.max(maxAvailableTo, availableTo);
	}
}
