package tf.models;

import gui.Category;

import java.io.File;

import daltaFen.LuaFileReader;
import daltaFen.LuaTable;

import tf.TF_directory;
import tf.mods.Mod;

public class Model implements Cloneable {

	private File mdl;
	private String mdlPath;
	private Mod mod;

	private ModelDataBasic metaBasic;
	private ModelDataRailroadObject metaRailroadObject;
	private ModelDataIndusty metaIndustry;
	private ModelDataCarrier metaCarrier;
	private ModelDataVehicle metaVehicle;
	private ModelDataEngine metaEngine;
	private ModelDataMultipleUnit metaMultipleUnit;
	// This model with the sections read from its own file, which linking leaves unchanged.
	private Model unlinked = this;

	public Model(Mod mod, File mdl) {
		this.mdl = mdl;
		this.mod = mod;
		// Lower-cased once here; VehicleReference.findModel matches lower-cased names against this.
		this.mdlPath = mdl.getAbsolutePath().toLowerCase();
		LuaTable mdlData = LuaFileReader.readAbsolut(mod,mdl);
		loadData(mdlData);

		//Warning meta data will be loaded twice
		metaMultipleUnit = new ModelDataMultipleUnit(mdlData);
	}

	/**
	 * Basic and carrier data read the whole file table, the others only its "metadata" table.
	 */
	private void loadData(LuaTable mdlData) {
		LuaTable meta = mdlData.getT("metadata");
		metaBasic = new ModelDataBasic(mdlData, this.getMod().getInfo().getI18n());
		metaCarrier = new ModelDataCarrier(mdlData);
		metaRailroadObject = new ModelDataRailroadObject(meta);
		metaIndustry = new ModelDataIndusty(meta);
		metaVehicle = new ModelDataVehicle(meta);
		metaEngine = new ModelDataEngine(meta);
	}

	/**
	 * Call only after every mod's models exist, since findModels scans all of them. Replaces every
	 * section except metaMultipleUnit with values combined from the linked units, as read from
	 * their own files, so a unit that is itself linked is not counted twice.
	 */
	public void linkMultipleUnitData(){
		try {
			unlinked = (Model) clone();
		} catch (CloneNotSupportedException e) {}
		metaMultipleUnit.findModels();
		loadData(metaMultipleUnit.buildTable(this));
	}

	public final Model getUnlinked() {
		return unlinked;
	}

	public File getMdlFile() {
		return mdl;
	}

	public Mod getMod() {
		return mod;
	}

	public final boolean isPartOfCategory(Category c) {
		return c.test(this);
	}

	public final String getMdlPath() {
		return this.mdlPath;
	}

	public final String getMdlPathNormalized() {
		// The +1 skips the separator after the game path, so "<TFpath>\res\a.mdl" becomes
		// "res/a.mdl".
		return this.mdlPath.substring(TF_directory.TFpath().length() + 1)
				.replace(File.separatorChar, '/');
	}

	public final String getLexiconImagePath(){
		// \z anchors at the very end, so only a trailing ".mdl" becomes ".png".
		String p = getMdlPathNormalized().replace("res/models/model/vehicle/", "").replaceAll("\\.mdl\\z",".png");
		// Models from neither a DLC nor a mod get a "res/" prefix.
		if(!mod.isDLC() && !mod.isMod())
			p = "res/" + p;
		return p;
	}

	public final ModelDataBasic getMetaBasic() {
		return metaBasic;
	}

	public final ModelDataRailroadObject getMetaRailroadObject() {
		return metaRailroadObject;
	}

	public final ModelDataCarrier getMetaCarrier() {
		return metaCarrier;
	}

	public final ModelDataIndusty getMetaIndustry() {
		return metaIndustry;
	}

	public final ModelDataVehicle getMetaVehicle() {
		return metaVehicle;
	}

	public final ModelDataEngine getMetaEngines() {
		return metaEngine;
	}

	public final ModelDataMultipleUnit getMetaMultipleUnit() {
		return metaMultipleUnit;
	}
}
