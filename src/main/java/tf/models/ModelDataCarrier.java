package tf.models;

import java.util.ArrayList;
import java.util.Map;

import daltaFen.LuaTable;

/**
 * Reads metadata.station of the whole file table: the carriers it serves and whether it takes
 * cargo.
 */
public class ModelDataCarrier {

	private ArrayList<String> carrier = new ArrayList<>();
	private boolean cargo;

	public ModelDataCarrier(LuaTable data) {
		LuaTable station = data.getT("metadata").getT("station");
		for (Map.Entry<?, LuaTable> e : station.getT("carriers").getTableEntries()) {
			String c = e.getValue().getString();
			if (c != null)
				carrier.add(c);
		}
		cargo = station.getT("cargo").getBool();
	}

	public final ArrayList<String> getCarrier() {
		return carrier;
	}

	public final boolean isCargo() {
		return cargo;
	}
}
