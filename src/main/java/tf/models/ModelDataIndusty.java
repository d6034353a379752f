package tf.models;

import java.util.ArrayList;
import java.util.Map;

import daltaFen.LuaTable;

/**
 * Reads metadata.industry: the cargo type it produces and the ones it requires.
 */
public class ModelDataIndusty {

	private String productionType;
	private ArrayList<String> requiredTypes = new ArrayList<>();

	public ModelDataIndusty(LuaTable metadata) {
		LuaTable industry = metadata.getT("industry");
		// null when the model produces nothing
		productionType = industry.getT("production").getString();
		for (Map.Entry<?, LuaTable> e : industry.getT("required").getTableEntries()) {
			String t = e.getValue().getString();
			if (t != null)
				requiredTypes.add(t);
		}
	}

	public final String getProductionType() {
		return productionType;
	}

	public final ArrayList<String> getRequiredTypes() {
		return requiredTypes;
	}
}
