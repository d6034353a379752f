package tf.models;

import tf.Vector3;

/**
 * An axis-aligned box that grows to contain every point it is given. Until the first point it is
 * empty, and both limits are (0,0,0).
 */
public class BoundingBox {

	private Vector3 upper;
	private Vector3 lower;

	public void testAndResize(Vector3 v) {
		if (upper == null) {
			upper = new Vector3(v.x, v.y, v.z);
			lower = new Vector3(v.x, v.y, v.z);
			return;
		}
		upper = new Vector3(Math.max(upper.x, v.x), Math.max(upper.y, v.y), Math.max(upper.z, v.z));
		lower = new Vector3(Math.min(lower.x, v.x), Math.min(lower.y, v.y), Math.min(lower.z, v.z));
	}

	/**
	 * An empty box adds nothing.
	 */
	public void testAndResize(BoundingBox box) {
		if (box.upper == null)
			return;
		testAndResize(box.upper);
		testAndResize(box.lower);
	}

	/**
	 * Returns a copy, so changing it leaves the box as it is.
	 */
	public final Vector3 getUpperLimit() {
		return upper == null ? new Vector3(0, 0, 0) : new Vector3(upper.x, upper.y, upper.z);
	}

	public final Vector3 getLowerLimit() {
		return lower == null ? new Vector3(0, 0, 0) : new Vector3(lower.x, lower.y, lower.z);
	}
}
