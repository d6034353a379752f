package tf.models;

import tf.TF_directory;
import tf.mods.Mod;

public class VehicleReference {
	private boolean forward;
	private String name;
	private Model mdl;

	public VehicleReference(boolean forward, String name) {
		this.forward = forward;
		this.name = name.toLowerCase();
		this.mdl = null;
	}

	/**
	 * The first model, in mod order, whose lower-cased path ends with the lower-cased name wins,
	 * kept as read from its own file. With no match, mdl stays null.
	 */
	public void findModel() {
		for (Mod mod : TF_directory.TFmods())
			for (Model mdl : mod.getAllModels()) {
				if (mdl.getMdlPath().endsWith(name)) {
					this.mdl = mdl.getUnlinked();
					return;
				}
			}
	}

	public final boolean getDirection() {
		return forward;
	}

	public final Model getModel() {
		return mdl;
	}
}
