package daltaFen;

import org.luaj.vm2.LuaValue;

/**
 * Receives the entries of a Lua table while LuaFileReader walks it. Every EnterTable is followed
 * by the entries of that table and one ExitTable; the root table ends with an ExitTable too.
 */
public interface LuaIterateHandler {
	public void Pair(LuaValue key, LuaValue value);
	public void EnterTable(LuaValue key);
	public void ExitTable();
}
