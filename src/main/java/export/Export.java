package export;

import gui.Category;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import tf.models.Model;
import tf.mods.Mod;

/**
 * Writes the models of one category from the given mods, in their order, as UTF-8.
 */
public class Export {

	/**
	 * CSV: one caption row, then one row per model. BB code: one line per model. Every row ends
	 * with a line break.
	 */
	public static void write(File file, Category category, ArrayList<Mod> mods, boolean bbCode) throws IOException {
		AvailableColumn[] columns = category.getColumns();
		PrintStream out = new PrintStream(file, "UTF-8");
		if (!bbCode) {
			for (AvailableColumn c : columns)
				c.printCSV_Caption(out);
			out.println();
		}
		for (Mod mod : mods)
			for (Model mdl : mod.getModels(category)) {
				for (AvailableColumn c : columns) {
					if (bbCode)
						c.printBB_Data(out, mod, mdl);
					else
						c.printCSV_Data(out, mod, mdl);
				}
				out.println();
			}
		out.close();
	}
}
