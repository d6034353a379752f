package tf.models;

import daltaFen.LuaTable;

/**
 * Reads metadata.signal: any such table makes a signal, its type "WAYPOINT" a waypoint.
 */
public class ModelDataRailroadObject {

	private boolean signal;
	private boolean waypoint;

	public ModelDataRailroadObject(LuaTable metadata) {
		LuaTable signalData = metadata.getT("signal");
		signal = !signalData.isNil();
		waypoint = "WAYPOINT".equalsIgnoreCase(signalData.getT("type").getString());
	}

	public final boolean isSignal() {
		return signal;
	}

	public final boolean isWaypoint() {
		return waypoint;
	}
}
