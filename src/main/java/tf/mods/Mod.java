package tf.mods;

import gui.Category;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tf.TF_directory;
import tf.models.Model;

/**
 * A mod, a DLC or the base game. Mod and DLC folders are named '<ident>_<major version>'.
 */
public class Mod {
	/** Ident of the base game, which infoLua takes as its name */
	private static final String BASE_GAME_IDENT = "TrainFever";
	private static final Pattern FOLDER_PATTERN = Pattern.compile("(.+)_(\\d+)");

	private String folder;
	private boolean isDLC;
	private boolean isMod;
	private String modIdent;
	private infoLua info = new infoLua();
	private ArrayList<Model> models = new ArrayList<>();

	public Mod(String folder, boolean isDLC, boolean isMod) {
		this.folder = folder;
		this.isDLC = isDLC;
		this.isMod = isMod;
		int majorVersion = 0;
		Matcher m = FOLDER_PATTERN.matcher(folder);
		if (!isDLC && !isMod) {
			modIdent = BASE_GAME_IDENT;
		} else if (m.matches()) {
			modIdent = m.group(1);
			majorVersion = Integer.parseInt(m.group(2));
		}
		info.load(this, majorVersion, modIdent);
	}

	/**
	 * @return null if the folder name is not '<ident>_<major version>'
	 */
	public final String getModIdent() {
		return modIdent;
	}

	public final infoLua getInfo() {
		return info;
	}

	public final boolean isMod() {
		return isMod;
	}

	public final boolean isDLC() {
		return isDLC;
	}

	public final String getFolder() {
		return folder;
	}

	public final String absoluteFolder() {
		if (isMod)
			return TF_directory.TFpath() + File.separator + "mods" + File.separator + folder;
		if (isDLC)
			return TF_directory.TFpath() + File.separator + "dlcs" + File.separator + folder;
		return TF_directory.TFpath();
	}

	public final String extendedFolder() {
		return absoluteFolder();
	}

	/**
	 * @return null if a listed mod with the same ident has the same or a higher version, else the
	 *         listed older versions of this mod
	 */
	public final ArrayList<Mod> latestVersion(ArrayList<Mod> mods) {
		ArrayList<Mod> older = new ArrayList<>();
		for (Mod other : mods) {
			if (!modIdent.equals(other.getModIdent()))
				continue;
			int cmp = Integer.compare(info.majorVersion(), other.getInfo().majorVersion());
			if (cmp == 0)
				cmp = Integer.compare(info.minorVersion(), other.getInfo().minorVersion());
			if (cmp <= 0)
				return null;
			older.add(other);
		}
		return older;
	}

	/**
	 * Loads every mdl file under res/models/model and every multiple unit file in
	 * res/config/multiple_unit.
	 */
	public void loadMdls() {
		models.clear();
		addModels(new File(absoluteFolder(), "res/models/model"), ".mdl", true);
		addModels(new File(absoluteFolder(), "res/config/multiple_unit"), ".lua", false);
	}

	private void addModels(File dir, String ending, boolean recursive) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory() && recursive)
				addModels(f, ending, recursive);
			else if (f.isFile() && f.getName().toLowerCase().endsWith(ending))
				models.add(new Model(this, f));
		}
	}

	/**
	 * Mods of the same folder are equal, so the mods of a new scan match those of the last one.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Mod && absoluteFolder().equals(((Mod) o).absoluteFolder());
	}

	@Override
	public int hashCode() {
		return absoluteFolder().hashCode();
	}

	public final ArrayList<Model> getAllModels() {
		return models;
	}

	public final ArrayList<Model> getModels(Category c) {
		ArrayList<Model> result = new ArrayList<>();
		for (Model mdl : models)
			if (mdl.isPartOfCategory(c))
				result.add(mdl);
		return result;
	}
}
