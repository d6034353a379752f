/*
 * Sorts models into export categories and picks each category's columns. Each constant pairs a
 * test on the model's metadata with one or more column groups. getColumns keeps every
 * AvailableColumn whose order index is below 200 or shares its hundreds digit with one of the
 * groups, then hands them to AvailableColumn.valuesOrdered for their final order.
 */
package gui;

import java.util.ArrayList;

import export.AvailableColumn;
import tf.models.Model;
import tf.models.ModelDataVehicle.VehicleType;

/**
 * The kinds of models that can be exported. Each category writes the mod and basic model columns
 * (orders below 200) and the hundreds of AvailableColumn given to its constructor.
 */
public enum Category {
	/**
	 * A model with linked multiple-unit models is a vehicle even when it is marked
	 * multiple-unit-only; any other model needs a type other than NONE or CAR and must not be
	 * multiple-unit-only.
	 */
	VEHICLE(new Test(){
		@Override public boolean test(Model mdl) {
			VehicleType t = mdl.getMetaVehicle().getVehicleType();
			return MULTIPLE_UNIT.test(mdl) || ( t != VehicleType.NONE && t != VehicleType.CAR && !mdl.getMetaVehicle().isMultipleUnitOnly() );
		} }, 200, 300),
	MULTIPLE_UNIT(new Test(){
		@Override public boolean test(Model mdl) { return mdl.getMetaMultipleUnit().getLinkedMdls().size() > 0; } }, 200, 300),
	/**
	 * A waggon is a train without engines that is not multiple-unit-only.
	 */
	WAGGON(new Test(){
		@Override public boolean test(Model mdl) {
			return mdl.getMetaVehicle().getVehicleType() == VehicleType.TRAIN && mdl.getMetaEngines().getEngines().isEmpty() && !mdl.getMetaVehicle().isMultipleUnitOnly();
		} }, 200, 300),
	INDUSTRY(new Test(){
		@Override public boolean test(Model mdl) { return mdl.getMetaIndustry().getProductionType() != null; } }, 400),
	STATION(new Test(){
		@Override public boolean test(Model mdl) { return mdl.getMetaCarrier().getCarrier().size() > 0; } }, 500),
	SIGNAL(new Test(){
		@Override public boolean test(Model mdl) { return mdl.getMetaRailroadObject().isSignal() || mdl.getMetaRailroadObject().isWaypoint(); } }, 600);

	private interface Test {
		boolean test(Model mdl);
	}

	private Test testFkt;
	private int[] columnGroups;

	private Category(Test fkt, int... columnGroups) {
		this.testFkt = fkt;
		this.columnGroups = columnGroups;
	}

	public boolean test(Model mdl) {
		return testFkt.test(mdl);
	}

	/**
	 * The columns an export of this category writes, ordered by AvailableColumn.valuesOrdered.
	 */
	public AvailableColumn[] getColumns() {
		ArrayList<AvailableColumn> columns = new ArrayList<>();
		for (AvailableColumn c : AvailableColumn.values()) {
			boolean add = c.getOrderIndex() < 200;
			// Integer division compares hundreds: an order index of 250 gives 2, which group 200
			// matches and group 300 does not.
			for (int group : columnGroups)
				add |= c.getOrderIndex() / 100 == group / 100;
			if (add)
				columns.add(c);
		}
		return AvailableColumn.valuesOrdered(columns.toArray(new AvailableColumn[0]));
	}
}
