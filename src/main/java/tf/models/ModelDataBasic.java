/*
 * Reads a model's basic data (name, description, years of availability, price, running costs,
 * lifespan and bounding box) from a parsed model table. Values under "metadata" are tried first,
 * and a null or zero result falls back to a top-level key. Those top-level keys are the ones
 * ModelDataMultipleUnit.buildTable writes, so the same constructor reads both a model file and a
 * combined multiple-unit table. Each instance reports its years to TF_directory. Name and
 * description also serve as translation keys for the mod's I18n.
 */
package tf.models;

import java.util.Set;

import daltaFen.LuaTable;

import tf.TF_directory;
import tf.Vector3;
import tf.i18n.I18n;

public class ModelDataBasic {

	private String name;
	private String desc;
	private I18n i18n;

	private int availableFrom;
	private int availableTo;
	private double cost;
	private double runningCost;
	private int lifespan;

	/**
	 * Left as constructed when the table has no boundingInfo.
	 */
	private BoundingBox boundingBox = new BoundingBox();

	public ModelDataBasic(LuaTable data,I18n i18n){
		this.i18n = i18n;
		LuaTable metadata = data.getT("metadata");
		
		name = metadata.getT("description").getT("name").getString();
		desc = metadata.getT("description").getT("description").getString();
		availableFrom = metadata.getT("availability").getT("yearFrom").getNumberI();
		availableTo = metadata.getT("availability").getT("yearTo").getNumberI();
		cost = metadata.getT("cost").getT("price").getNumber();
		runningCost = metadata.getT("maintenance").getT("runningCosts").getNumber();
		lifespan = metadata.getT("maintenance").getT("lifespan").getNumberI();

		LuaTable boundingBoxData = data.getT("boundingInfo");
		if(!boundingBoxData.isNil()) {

			// Both corners go through testAndResize, so the box ends up spanning bbMax and bbMin.
			boundingBox.testAndResize(new Vector3(boundingBoxData.getT("bbMax").getT(1).getNumber(),
					boundingBoxData.getT("bbMax").getT(2).getNumber(),
					boundingBoxData.getT("bbMax").getT(3).getNumber()));

			boundingBox.testAndResize(new Vector3(boundingBoxData.getT("bbMin").getT(1).getNumber(),
					boundingBoxData.getT("bbMin").getT(2).getNumber(),
					boundingBoxData.getT("bbMin").getT(3).getNumber()));
		}


		// Null or zero counts as absent here. runningCost and lifespan have no top-level fallback,
		// which is why buildTable writes them under metadata.maintenance. For a combined table,
		// "yearFrom" exists only at top level, so availability.yearFrom gives 0 and this fallback
		// supplies the value.
		if(name == null)
			name = data.getT("name").getString();
		if(desc == null)
			desc = data.getT("desc").getString();
		if(availableFrom == 0)
			availableFrom = data.getT("yearFrom").getNumberI();
		if(availableTo == 0)
			availableTo = data.getT("yearTo").getNumberI();
		if(cost == 0)
			cost = data.getT("cost").getNumber();

		//register in TF_Directory
		TF_directory.setMaxAvailableTo(availableTo);
		// Runs after the fallbacks, so the reported years are the final ones.
		TF_directory.setMinAvailableFrom(availableFrom);
	}

	public final String getName() {
		return name;
	}

	/**
	 * Uses the stored name as the key and returns the mod's translation for that language.
	 */
	public final String getName(String lang) {
		return i18n.translate(lang,name);
	}

	public final Set<String> getNameAviableLanguages(){
		return i18n.getAviableLanguagesFor(name);
	}

	public final String getDesc() {
		return desc;
	}

	public final String getDesc(String lang) {
		return i18n.translate(lang,desc);
	}

	public final Set<String> getDescAviableLanguages(){
		return i18n.getAviableLanguagesFor(desc);
	}

	public final int getAvailableFrom() {
		return availableFrom;
	}

	public final int getAvailableTo() {
		return availableTo;
	}

	public final double getCost() {
		return cost;
	}

	public final double getRunningCost() {
		return runningCost;
	}

	public final int getLifespan() {
		return lifespan;
	}

	public final BoundingBox getBoundingBox() {
		return boundingBox;
	}
}
