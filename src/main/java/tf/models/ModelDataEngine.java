/*
 * Reads the railVehicle table of a model's metadata into top speed, weight and one Engine per
 * entry of its engines table. Each Engine maps its type string to an EngineType and keeps its
 * power and tractive effort, and the totals sum these over all engines.
 */
package tf.models;

import java.util.ArrayList;
import java.util.Map;

import daltaFen.LuaTable;

/**
 * Reads metadata.railVehicle: topSpeed, weight and the list of engines.
 */
public class ModelDataEngine {

	public enum EngineType {
		/**
		 * Any type string that none of the others uses.
		 */
		UNKNOWN("UNKNOWN"),
		STEAM("STEAM"),
		DIESEL("DIESEL"),
		ELECTRIC("ELECTRIC");

		private String ref;

		EngineType(String ref) {
			this.ref = ref;
		}

		public final String getRefString() {
			return this.ref;
		}
	}

	public class Engine {
		private EngineType type = EngineType.UNKNOWN;
		private double power;
		private double zugkraft;

		public Engine(String type, double power, double zugkraft) {
			// The loop has no break, but the ref strings differ, so at most one matches; a null or
			// unknown type string leaves UNKNOWN.
			for (EngineType t : EngineType.values())
				if (t.getRefString().equalsIgnoreCase(type))
					this.type = t;
			this.power = power;
			this.zugkraft = zugkraft;
		}

		public final EngineType getType() {
			return type;
		}

		public final double getPower() {
			return power;
		}

		public final double getZugkraft() {
			return zugkraft;
		}
	}

	private double topSpeed;
	private double weight;
	private ArrayList<Engine> engines = new ArrayList<>();

	public ModelDataEngine(LuaTable metadata) {
		LuaTable railVehicle = metadata.getT("railVehicle");
		topSpeed = railVehicle.getT("topSpeed").getNumber();
		weight = railVehicle.getT("weight").getNumber();
		for (Map.Entry<?, LuaTable> e : railVehicle.getT("engines").getTableEntries()) {
			engines.add(new Engine(e.getValue().getT("type").getString(),
					e.getValue().getT("power").getNumber(),
					e.getValue().getT("tractiveEffort").getNumber()));
		}
	}

	public final double getTopSpeed() {
		return topSpeed;
	}

	public final double getWeight() {
		return weight;
	}

	public final ArrayList<Engine> getEngines() {
		return engines;
	}

	/**
	 * An empty engine list gives 0; in the tests the stub locomotive's engines add up to 3200.
	 */
	public final double getTotalPower() {
		double sum = 0;
		for (Engine e : engines)
			sum += e.getPower();
		return sum;
	}

	public final double getTotalZugkraft() {
		double sum = 0;
		for (Engine e : engines)
			sum += e.getZugkraft();
		return sum;
	}
}
