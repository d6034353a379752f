/*
 * Kinds of value LuaTable.getType reports for an entry read from Lua.
 */
package daltaFen;

public enum LuaType {
	NIL, BOOLEAN, NUMBER, STRING, TABLE
}
