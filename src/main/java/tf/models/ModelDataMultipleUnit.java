/*
 * Combines the linked units of a multiple unit into a single table shaped like a model file. The
 * constructor keeps a VehicleReference for each named entry under "vehicles". findModels must then
 * resolve every reference before buildTable runs. buildTable aggregates the resolved units' basic,
 * engine and cargo data, and Model.loadData reads the result back through the same constructors
 * used for a file. Units whose model was not found are skipped in every loop.
 */
package tf.models;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import daltaFen.LuaTable;

import tf.Vector3;

public class ModelDataMultipleUnit {

	private ArrayList<VehicleReference> vehicleRef = new ArrayList<>();

	public ModelDataMultipleUnit(LuaTable data) {
		//whether "vehicles" is a table is not sure
		//1|2|3|4 is list of linked multipleUnit mdl-files, forward is whether the dir is of the mdl-file or opposite
		for (Map.Entry<?, LuaTable> veh : data.getT("vehicles").getTableEntries()) {
			// Entries without a name are dropped. Slashes become the platform separator so the
			// name can be matched as a path suffix.
			String name = veh.getValue().getT("name").getString();
			if (name != null) {
				vehicleRef.add(new VehicleReference(
									veh.getValue().getT("forward").getBool(),
									name.replace('/',File.separatorChar)));
			}
		}
	}

	public final ArrayList<VehicleReference> getLinkedMdls() {
		return vehicleRef;
	}

	public void findModels(){
		for(VehicleReference vehRef : vehicleRef)
			vehRef.findModel();

	}

	/**
	 * Name and description come from mdl itself; every other value comes from the linked units.
	 */
	public final LuaTable buildTable(Model mdl) {
		LuaTable data = new LuaTable(true);
		LuaTable metadata = new LuaTable(false);
		data.addT("metadata",metadata);

		//BasicMetaData
		data.addT("name", new LuaTable().setString(mdl.getMetaBasic().getName()));
		data.addT("desc", new LuaTable().setString(mdl.getMetaBasic().getDesc()));

		// Start years take the latest value, end years the earliest nonzero value, lifespan the
		// shortest, and both costs are summed. Example: units of 1950–2000 and 1960–0 give
		// 1960–2000, because an end year of 0 is skipped.
		int availableFrom = 0;
		int availableTo = Integer.MAX_VALUE;
		// With no resolved unit, lifespan stays Integer.MAX_VALUE and is written as that number.
		int lifespan = Integer.MAX_VALUE;
		double cost = 0;
		double runningCost = 0;

		//calculate bounding box
		BoundingBox box = new BoundingBox();
		double length = 0;
		for ( VehicleReference vehicle : vehicleRef) {
			//ignore missing models
			Model model = vehicle.getModel();
			if (model == null)
				continue;
			availableFrom = Math.max(availableFrom, model.getMetaBasic().getAvailableFrom());
			int to = model.getMetaBasic().getAvailableTo();
			if (to > 0)
				availableTo = Math.min(availableTo, to);
			lifespan = Math.min(lifespan, model.getMetaBasic().getLifespan());

			runningCost += model.getMetaBasic().getRunningCost();
			cost += model.getMetaBasic().getCost();

			// Adds each unit's x extent, giving the total length of the units laid end to end.
			length += model.getMetaBasic().getBoundingBox().getUpperLimit().x - model.getMetaBasic().getBoundingBox().getLowerLimit().x;
			box.testAndResize(model.getMetaBasic().getBoundingBox());
		}

		// Turns "no unit had an end year" back into 0, the value a single model without an end
		// year has.
		if (availableTo == Integer.MAX_VALUE)
			availableTo = 0;

		Vector3 upper = box.getUpperLimit();
		// Moves the upper x to lower x plus the summed length. Example: two units each spanning x
		// from -5 to 5 give a length of 20, so upper x becomes 15 instead of the overlapping 5.
		upper.x = length + box.getLowerLimit().x;
		box.testAndResize(upper);

		data.addT("yearFrom", new LuaTable().setNumber(availableFrom));
		data.addT("yearTo", new LuaTable().setNumber(availableTo));

		metadata.addT("cost", new LuaTable().addT("price", new LuaTable().setNumber(cost)));
		metadata.addT("maintenance", new LuaTable().addT("runningCosts", new LuaTable().setNumber(runningCost)).addT("lifespan", new LuaTable().setNumber(lifespan)));

		data.addT("boundingInfo", new LuaTable()
				.addT("bbMax", new LuaTable()
						.addT(1, new LuaTable().setNumber(box.getUpperLimit().x))
						.addT(2, new LuaTable().setNumber(box.getUpperLimit().y))
						.addT(3, new LuaTable().setNumber(box.getUpperLimit().z)))
				.addT("bbMin", new LuaTable()
						.addT(1, new LuaTable().setNumber(box.getLowerLimit().x))
						.addT(2, new LuaTable().setNumber(box.getLowerLimit().y))
						.addT(3, new LuaTable().setNumber(box.getLowerLimit().z)))
		);


		//AddEngines
		double topSpeed = Integer.MAX_VALUE;
		// Top speed is the slowest unit's, weight is the sum, and engines are concatenated in unit
		// order. With no resolved unit, topSpeed stays Integer.MAX_VALUE.
		double weight = 0;
		ArrayList<ModelDataEngine.Engine> engines = new ArrayList<>();
		for ( VehicleReference vehicle : vehicleRef) {
			//ignore missing models
			Model model = vehicle.getModel();
			if (model == null)
				continue;

			topSpeed = Math.min(topSpeed, model.getMetaEngines().getTopSpeed());
			weight += model.getMetaEngines().getWeight();
			engines.addAll(model.getMetaEngines().getEngines());
		}

		LuaTable enginesTable = new LuaTable(true);
		for(int i=0; i<engines.size(); ++i){
			// Keys start at 1, like a Lua array.
			enginesTable.addT(1 + i , new LuaTable()
					.addT("type", new LuaTable().setString(engines.get(i).getType().getRefString()))
					.addT("power", new LuaTable().setNumber(engines.get(i).getPower()))
					.addT("tractiveEffort",new LuaTable().setNumber(engines.get(i).getZugkraft())));
		}

		metadata.addT("railVehicle", new LuaTable()
				.addT("topSpeed", new LuaTable().setNumber(topSpeed))
				.addT("weight",new LuaTable().setNumber(weight))
				.addT("engines", enginesTable));

		//AddCargos
		double loadSpeed = 0;
		// Always written as rail. The table has no "car" entry, so ModelDataVehicle reads "RAIL"
		// and maps it back to TRAIN.
		ModelDataVehicle.VehicleType type = ModelDataVehicle.VehicleType.TRAIN;
		ArrayList<ModelDataVehicle.Cargo> cargos = new ArrayList<>();
		for ( VehicleReference vehicle : vehicleRef) {
			//ignore missing models
			Model model = vehicle.getModel();
			if (model == null)
				continue;
			// Cargo lists are concatenated and load speeds summed. Repeated cargo types merge into
			// one entry when ModelDataVehicle reads the table back.
			cargos.addAll(model.getMetaVehicle().getCargos());
			loadSpeed += model.getMetaVehicle().getLoadSpeed();
		}
		LuaTable cargosTable = new LuaTable(true);
		for(int i=0; i<cargos.size(); ++i){
			cargosTable.addT(1 + i , new LuaTable()
					.addT("type", new LuaTable().setString(cargos.get(i).getType()))
					.addT("capacity", new LuaTable().setNumber(cargos.get(i).getCapacity())));
		}

		// Written without loadConfigs, so ModelDataVehicle takes its plain capacities branch.
		metadata.addT("transportVehicle", new LuaTable()
				.addT("capacities", cargosTable)
				.addT("loadSpeed", new LuaTable().setNumber(loadSpeed))
				.addT("carrier", new LuaTable().setString(type.getRefString()))
				.addT("multipleUnitOnly", new LuaTable().setBool(true)));

		return data;
	}
}
