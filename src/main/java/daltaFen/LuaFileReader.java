/*
 * Runs a Lua script with luaj and turns the table held in its global data into a tree of daltaFen
 * LuaTable nodes. The public read methods resolve the file; the private read then sets up a
 * globals environment whose package path spans the game, the given mod and the other mods and
 * DLCs. It runs the mod's strings.lua first, then runs the file, and walks the resulting table
 * with iterateOverTable. The walk reports each entry to a LuaIterateHandler, and readAbsolut's
 * handler keeps a stack of nodes so that each nested table is attached under its parent.
 */
package daltaFen;

import java.io.File;
import java.io.StringReader;
import java.util.Stack;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import tf.TF_directory;
import tf.mods.Mod;

public class LuaFileReader {
	
	/**
	 * Bound as the global "_", so a script calling _("text") gets its argument back as a string,
	 * with no lookup.
	 */
	private static final class fkt_translate extends OneArgFunction {

		@Override
		public LuaValue call(LuaValue arg) {

			return arg.tostring();
		}
	}

	/**
	 * The boolean from read is not checked, and every failing path returns before the walk starts,
	 * so on failure the root comes back with no children and NIL type.
	 */
	public static LuaTable readAbsolut(Mod mod, File file)
	{
		LuaTable root=new LuaTable();
		// The top of the stack is the node that new entries go into: it starts at root, grows on
		// EnterTable and shrinks on ExitTable, and the final ExitTable, which belongs to the root,
		// empties it.
		final Stack<LuaTable> stack=new Stack<LuaTable>();
		stack.push(root);
		read(mod, file, new LuaIterateHandler()
		{

			@Override
			public void Pair(LuaValue key, LuaValue value) {
				LuaTable table=new LuaTable();
				stack.peek().addT(key, table);
				// Other value types, such as functions, leave the child as a NIL node. isstring() holds for
				// numbers too, so strings are told by their type.
				if (value.isboolean())
				{
					table.setBool(value.checkboolean());
				}
				else if (value.type() == LuaValue.TSTRING)
				{
					table.setString(value.checkjstring());
				}
				else if (value.isnumber())
				{
					table.setNumber(value.checkdouble());
				}
				else if (value.isnil())
					table.setNil();				
			}

			@Override
			public void ExitTable() {
				stack.pop();
				
			}

			@Override
			public void EnterTable(LuaValue key) {
				// Created as TABLE so that an empty Lua table still becomes a TABLE node rather
				// than NIL.
				LuaTable table=new LuaTable(true);
				stack.peek().addT(key, table);
				stack.push(table);
				
			}
			
		});
		return root;		
	}
	
	private static File relativeToAbsoluteFile(Mod mod, String relative)
	{
		return new File(mod.absoluteFolder()+File.separator+relative);
	}
	
	public static LuaTable read(Mod mod, String relativFile)
	{
		return readAbsolut(mod, relativeToAbsoluteFile(mod, relativFile));
	}
	
	private static boolean read(Mod mod, File file, LuaIterateHandler handler)
	{
		// debugGlobals provides the standard libraries plus the debug library.
		Globals globals = JsePlatform.debugGlobals();
		globals.set("_", new fkt_translate());

		// Lua tries the entries in order, replacing ?.lua with the module name, so game folders
		// and the working directory take precedence over the mod's own folders, and those take
		// precedence over the other mods and DLCs.
		String luaPath = TF_directory.TFpath() + "/res/scripts/?.lua;" + TF_directory.TFpath() + "/config/?.lua;"
				+ TF_directory.TFpath() + "/?.lua;" + "?.lua;";
		if (mod != null) {
			luaPath += mod.absoluteFolder() + "/res/scripts/?.lua;";
			luaPath += mod.absoluteFolder() + "/config/?.lua;";
			luaPath += mod.absoluteFolder() + "/?.lua;";
			luaPath += mod.extendedFolder() + "/res/scripts/?.lua;";
			luaPath += mod.extendedFolder() + "/config/?.lua;";
			luaPath += mod.extendedFolder() + "/?.lua;";
		}
		for (Mod modAviable : TF_directory.TFmods()) {
			// The given mod is skipped because its folders were added above, and entries for which
			// neither isDLC nor isMod holds are left out.
			if ((modAviable != mod) && (modAviable.isDLC() || modAviable.isMod())) {
				luaPath += modAviable.absoluteFolder() + "/res/scripts/?.lua;";
				luaPath += modAviable.absoluteFolder() + "/config/?.lua;";
				luaPath += modAviable.absoluteFolder() + "/?.lua;";
				luaPath += modAviable.extendedFolder() + "/res/scripts/?.lua;";
				luaPath += modAviable.extendedFolder() + "/config/?.lua;";
				luaPath += modAviable.extendedFolder() + "/?.lua;";
			}
		}
		// Backslashes would act as escape characters inside the Lua string literal built next, so
		// every separator becomes '/'.
		luaPath = luaPath.replace(File.separatorChar, '/');

		globals.load(new StringReader("package.path = '" + luaPath + "'"), "initAndroidPath").call();
		// Makes the global string refer to the table that string values index into, so string.x(s)
		// and s:x() reach the same functions.
		globals.load(new StringReader("string = getmetatable('').__index"), "initStringTableWorkAround").call();
		if (!file.exists() || file.isDirectory()) {
			System.out.println("File '" + file.getAbsolutePath() + "' does not exist or is directory!");
			Constructor_ErrorHandling();
			return false;
		}
		// A mod's strings.lua runs first in the same globals, so anything it defines is visible to
		// the file; compareTo skips it when it is the file being read, and errors there are
		// printed while reading goes on.
		File stringsLua = (mod == null) ? null : relativeToAbsoluteFile(mod, "strings.lua");
		if (stringsLua != null && stringsLua.exists() && stringsLua.isFile() && (stringsLua.compareTo(file) != 0)) {
			try {
				LuaValue chunk = globals.loadfile(stringsLua.getAbsolutePath());
				chunk.call();
				LuaValue StringData = globals.get("data");
				if (!StringData.isnil() && StringData.isfunction()) {
					StringData.invoke(); // we don't process strings.lua files
				}
			} catch (LuaError e) {
				System.out.println(e.getMessage());
				Constructor_ErrorHandling();
			}
		}

		try {
			LuaValue chunk = globals.loadfile(file.getAbsolutePath());
			chunk.call();
		} catch (LuaError e) {
			System.out.println(e.getMessage());
			Constructor_ErrorHandling();
			return false;
		}
		// The script must leave a global data that is either a table or a function returning a
		// table.
		LuaValue data = globals.get("data");
		if (data.isnil()) {
			System.out.println("'data' is nil");
			Constructor_ErrorHandling();
			return false;
		} else if (!data.isfunction() && !data.istable()) {
			System.out.println("'data' is not a function nor a table");
			Constructor_ErrorHandling();
			return false;
		}

		// A table is itself a Varargs whose first argument is the table, so arg(1) works for both
		// cases; for a function, only its first return value is used.
		Varargs retVal = data;
		if (data.isfunction()) {
			try {
				retVal = data.invoke();
			} catch (LuaError e) {
				System.out.println(e.getMessage());
				Constructor_ErrorHandling();
				return false;
			}
		}
		if (retVal.istable(1)) {
			iterateOverTable((org.luaj.vm2.LuaTable) retVal.arg(1), handler);
		} else {
			System.out.println("Expected table. Got: " + retVal.arg(1).typename());
			Constructor_ErrorHandling();
			return false;
		}
		return true;

	}
	
	private static void Constructor_ErrorHandling()
	{
		System.out.println("Errorhandling missing");
	}
	
	private static void iterateOverTable(org.luaj.vm2.LuaTable table, LuaIterateHandler handler)
	{
		// next(NIL) gives the first entry and next(key) the entry after key; a nil key in the
		// result means the table is exhausted.
		LuaValue key = LuaValue.NIL;
		while (true) {
			Varargs n = table.next(key);
			if ((key = n.arg1()).isnil())
				break;
			LuaValue value = n.arg(2);
			// A nested table is announced with EnterTable before its entries, and the recursive
			// call's closing ExitTable ends it, so each EnterTable is matched by one ExitTable.
			if (value.istable()) {
				handler.EnterTable(key);
				iterateOverTable((org.luaj.vm2.LuaTable) value, handler);
			} else {
				handler.Pair(key, value);
			}
		}
		handler.ExitTable();
	}
}
