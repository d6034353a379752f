/*
 * Reads a model's transport data: cargo capacities, load speed, the multiple-unit-only flag and
 * the vehicle type. Capacities come from the plain capacities list, or, when loadConfigs exists,
 * from every entry of every config together. cargoUnion then folds entries of the same type into
 * one. The type is CAR when metadata has a "car" table; otherwise it follows the carrier string,
 * and road vehicles become BUS or TRUCK depending on their cargo.
 */
package tf.models;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import daltaFen.LuaTable;

public class ModelDataVehicle {

	/**
	 * Each constant holds the carrier string written into tables. BUS and TRUCK both map to ROAD,
	 * so a string does not identify a single constant, and NONE's string is empty.
	 */
	public enum VehicleType {
		NONE(""),
		CAR("CAR"),
		BUS("ROAD"),
		TRAM("TRAM"),
		TRUCK("ROAD"),
		TRAIN("RAIL");

		private String ref;

		VehicleType(String ref) {
			this.ref = ref;
		}

		public final String getRefString() {
			return this.ref;
		}
	}

	public class Cargo {
		private String type;
		private int capacity;

		public Cargo(String type, int capacity) {
			// Lower-cased so that cargoUnion can group entries by exact string with contains.
			this.type = type.toLowerCase();
			this.capacity = capacity;
		}

		public final String getType() {
			return type;
		}

		public final int getCapacity() {
			return capacity;
		}

		public final boolean isPassengers() {
			return type.equalsIgnoreCase("PASSENGERS");
		}

	}

	private VehicleType type;
	private ArrayList<Cargo> cargos = new ArrayList<>();
	private double loadSpeed;
	private boolean multipleUnitOnly;

	//add vehicles with cargo
	public ModelDataVehicle(LuaTable metadata) {
		LuaTable transportVehicle = metadata.getT("transportVehicle");
		//different loadConfigs
		LuaTable loadConfigs = transportVehicle.getT("loadConfigs");
		//if isNil than there are no loadConfigs
		if (loadConfigs.isNil()) {
			Set<Map.Entry<?, LuaTable>> capacities = transportVehicle.getT("capacities").getTableEntries();
			for (Map.Entry<?, LuaTable> cargoEntry : capacities) {
				// Entries with a null or empty type are skipped, in both branches.
				String t = cargoEntry.getValue().getT("type").getString();
				if (t != null && !t.isEmpty()) {
					int c = cargoEntry.getValue().getT("capacity").getNumberI();
					cargos.add(new Cargo(t, c));
				}
			}
		} else {
			//Combine all loadConfigs
			for (Map.Entry<?, LuaTable> e : loadConfigs.getTableEntries()) {
				// for each config
				Set<Map.Entry<?, LuaTable>> cargoSet = e.getValue().getTableEntries();
				//each config has one ore more item
				for (Map.Entry<?, LuaTable> cargoEntry : cargoSet) {
					// Capacities of alternative configs add up. Example: one config holding 40
					// passengers and another holding 30 yield 70 passengers after cargoUnion.
					String t = cargoEntry.getValue().getT("type").getString();
					if (t != null && !t.isEmpty()) {
						int c = cargoEntry.getValue().getT("capacity").getNumberI();
						cargos.add(new Cargo(t, c));
					}
				}
			}
		}

		// A vehicle without cargo gets a load speed of 0, whatever the table says.
		if (cargos.size() > 0)
			loadSpeed = transportVehicle.getT("loadSpeed").getNumber(1);
		else
			loadSpeed = 0;
		multipleUnitOnly = transportVehicle.getT("multipleUnitOnly").getBool();

		//car type
		if (!metadata.getT("car").isNil()) {
			type = VehicleType.CAR;
		} else {//get other types
			String carrier = metadata.getT("transportVehicle").getT("carrier").getString();
			if (carrier == null)
				carrier = "";
			// Matched case-insensitively; a missing or unknown carrier gives NONE.
			switch (carrier.toLowerCase()) {
				case "rail":
					type = VehicleType.TRAIN;
					break;
				case "tram":
					type = VehicleType.TRAM;
					break;
				case "road":
					// One passenger entry is enough for BUS, even if goods are also listed.
					boolean isPassengers = false;
					for (Cargo c : cargos) {
						isPassengers |= c.isPassengers();
					}
					if (isPassengers)
						type = VehicleType.BUS;
					else
						type = VehicleType.TRUCK;
					break;
				default:
					type = VehicleType.NONE;
			}

		}

		// Runs last, after both the capacity lists and the type check have used the raw entries.
		cargoUnion();
	}

	private void cargoUnion() {
		ArrayList<Cargo> newCargo = new ArrayList<>();
		ArrayList<String> unionedCargoTypes = new ArrayList<>();
		// Keeps the order in which each type first appears. Example: [passengers 40, coal 10,
		// passengers 30] becomes [passengers 70, coal 10].
		for (int i = 0; i < cargos.size(); ++i) {
			if (!unionedCargoTypes.contains(cargos.get(i).getType())) {
				unionedCargoTypes.add(cargos.get(i).getType());
				int capacity = 0;
				for (int j = 0; j < cargos.size(); ++j) {
					if (cargos.get(i).getType().equalsIgnoreCase(cargos.get(j).getType())) {
						capacity += cargos.get(j).getCapacity();
					}
				}
				newCargo.add(new Cargo(cargos.get(i).getType(), capacity));
			}
		}
		cargos = newCargo;
	}

	public final VehicleType getVehicleType() {
		return type;
	}

	public final ArrayList<Cargo> getCargos() {
		return cargos;
	}

	public final double getLoadSpeed() {
		return loadSpeed;
	}

	public final boolean isMultipleUnitOnly() {
		return multipleUnitOnly;
	}
}
