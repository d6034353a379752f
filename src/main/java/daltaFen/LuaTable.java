/*
 * A tree node that holds one scalar (boolean, number or string), a set of child nodes, or nothing.
 * Children live in two sorted maps, one for integer keys and one for string keys, and the type
 * field decides which value fields count. Setters switch the type, and getters convert between
 * types so that callers can read a node of any type with a fallback.
 */
package daltaFen;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.luaj.vm2.LuaValue;

public class LuaTable {
	
	/**
	 * Integer keys are sorted ascending; string keys in hashTable are sorted lexicographically.
	 */
	private TreeMap<Integer, LuaTable> numTable=new TreeMap<Integer, LuaTable>();
	private TreeMap<String, LuaTable> hashTable=new TreeMap<String, LuaTable>();
	private boolean vBool;
	private double vDouble;
	private String vString;
	private LuaType type=LuaType.NIL;
	
	public LuaTable getT(String key)
	{
		// A missing key gives a new detached NIL node rather than null, so lookups can be chained;
		// adding to that node leaves this one unchanged.
		LuaTable t= hashTable.get(key);
		if (t==null) return new LuaTable();
		else return t;
	}
	
	public LuaTable(){this(false);}
	
	public LuaTable(boolean isTable)
	{
		if (isTable)
			setType(LuaType.TABLE);
		else
			setType(LuaType.NIL);
	}
	
	public LuaTable getT(int key)
	{
		LuaTable t= numTable.get(key);
		if (t==null) return new LuaTable();
		else return t;
	}
	
	public Set<Map.Entry<?, LuaTable>> getTableEntries()
	{
		Set<Map.Entry<?, LuaTable>> entries = new LinkedHashSet<Map.Entry<?, LuaTable>>();
		entries.addAll(numTable.entrySet());
		entries.addAll(hashTable.entrySet());
		return entries;
	}
	
	/**
	 * Integer keys go to numTable, other keys for which isstring holds, such as the number 1.5, go
	 * to hashTable in string form ("1.5"), and any other key, such as a boolean, is dropped.
	 */
	public LuaTable addT(LuaValue key, LuaTable val)
	{
		if (key.isinttype())
			addT(key.checkint(), val);
		else if (key.isstring())
			addT(key.checkjstring(), val);
		return this;
	}
	
	public LuaTable addT(String key, LuaTable val)
	{
		setType(LuaType.TABLE);
		hashTable.put(key, val);
		return this;
	}
	
	public LuaTable addT(int key, LuaTable val)
	{
		setType(LuaType.TABLE);
		numTable.put(key, val);
		return this;
	}
	
	/**
	 * Any non-TABLE type discards all children, so setting a scalar on a table node empties it;
	 * the scalar fields are kept but ignored while the type is TABLE.
	 */
	private void setType(LuaType t)
	{
		type=t;
		if (type!=LuaType.TABLE)
		{
			numTable.clear();
			hashTable.clear();
		}
	}
	
	public LuaTable setBool(boolean v)
	{
		setType(LuaType.BOOLEAN);
		vBool=v;
		return this;
	}
	
	public LuaTable setString(String v)
	{
		setType(LuaType.STRING);
		vString=v;
		return this;
	}
	
	public LuaTable setNumber(double v)
	{
		setType(LuaType.NUMBER);
		vDouble=v;
		return this;
	}
	
	public LuaTable setNumber(float v)
	{
		setType(LuaType.NUMBER);
		vDouble=v;
		return this;
	}
	
	public LuaTable setNumber(int v)
	{
		setType(LuaType.NUMBER);
		vDouble=v;
		return this;
	}
	
	public LuaTable setNil()
	{
		setType(LuaType.NIL);
		return this;
	}
	
	public double getNumber(double defaultValue)
	{
		switch(type)
		{
		case BOOLEAN:
			return vBool ? 1:0;
		case NUMBER:
			return vDouble;
		// A string that does not parse falls through to the default: "2.5" gives 2.5 and "abc"
		// gives defaultValue, as do NIL and TABLE.
		case STRING:
			try
			{
				return Double.parseDouble(vString);
			}
			catch (NumberFormatException e){}
			//fall through
		default:
			return defaultValue;
		}
	}
	
	public double getNumber(){return getNumber(0.0);}
	
	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int getNumberI(){return (int) getNumber();}
	
	public String getString()
	{
		switch(type)
		{
		case BOOLEAN:
			return vBool ? "true":"false";
		case NUMBER:
			return Double.toString(vDouble);
		case STRING:
			return vString;
		default:
			return null;
		}
	}
	
	public boolean getBool()
	{
		switch(type)
		{
		case BOOLEAN:
			return vBool;
		case NUMBER:
			// Only positive numbers count as true, so 0 and -1 both give false.
			if (vDouble>0.0)
				return true;
			else
				return false;
		case STRING:
			// parseBoolean is true only for "true", ignoring case.
			return Boolean.parseBoolean(vString);
		default :
			return false;
		}
	}
	
	public LuaType getType(){return type;}
	
	public boolean isNil()
	{
		if (type==LuaType.NIL)
			return true;
		else
			return false;
	}

}
