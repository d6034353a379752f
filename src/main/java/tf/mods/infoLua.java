/*
 * Holds a mod's metadata from its info.lua table, plus an I18n instance that translates the name
 * and description. The constructor sets placeholder values, and load then fills the fields from
 * the table or, when the table is nil, from the given identifier. The getters read these fields
 * afterwards.
 */
package tf.mods;

import java.util.Set;

import daltaFen.LuaFileReader;
import daltaFen.LuaTable;

import tf.i18n.I18n;

public class infoLua {
	private int majorVersion;
 	private int minorVersion;
 	private String name;
 	private String fileSystemName;
 	private String desc;
 	private I18n translations = new I18n();
 	private int tfnetId;

 	
 	public infoLua(){
 		majorVersion = 0;
 		minorVersion = 0;
 		name = "mod name";
 		desc = "mod desc";
 		tfnetId = 0;
 	}
 	
 	
 	/**
 	 * The major version always comes from the argument and never from info.lua; only the minor
 	 * version, name, description and tfNetId come from the table.
 	 */
 	public void load(Mod m, int majorVersion, String mod_ident) {
 	    translations.loadStrings(m);
 			
 		// The default table means a null mod skips the file read but still gives l a value for the
 		// nil check.
 		LuaTable l = new LuaTable();
 		if(m!=null)
 			l = LuaFileReader.read(m, "info.lua");
 		this.majorVersion = majorVersion;
 		if(!l.isNil()){
 			minorVersion = l.getT("minorversion").getNumberI();
 			name = l.getT("name").getString();
 			desc = l.getT("description").getString();
 			tfnetId = l.getT("tfNetId").getNumberI();
 		} else {
 			// A nil table overwrites every loaded field, so a reload keeps no earlier values, and
 			// the name falls back to the mod identifier.
 			minorVersion = 0;
 			name = mod_ident;
 			desc = "";
 			tfnetId = 0;
 		}
 	}
 	
 	public int majorVersion(){
 		return majorVersion;
 	}
 	
 	public int minorVersion(){
 		return minorVersion;
 	}
 	/**
 	 * Joins the two numbers with a dot, so major 2 and minor 5 give "2.5".
 	 */
 	public String version(){
 		return majorVersion+"."+minorVersion;
 	}
 	public String name(){
 		return name;
 	}
 	
 	/**
 	 * The stored name itself is the key passed to translate, so this lookup uses whatever load
 	 * left in name.
 	 */
 	public String name(String lang) {
		return translations.translate(lang, name);
	}
 	 	
 	public final Set<String> getNameAviableLanguages() {
 		return translations.getAviableLanguagesFor(name);
 	}
 	
 	public String description(){
 		return desc;
 	}
 	
 	public String description(String langID) {
		return translations.translate(langID, desc);
	}
 	
 	public final Set<String> getDescAviableLanguages() {
 		return translations.getAviableLanguagesFor(desc);
 	}
 	
 	public String fileSystemName(){
 		return fileSystemName;
 	}
 	
 	public int tfnetId(){
 		return tfnetId;
 	}
 	
 	/**
 	 * Get the underlying I18n object
 	 */
 	public I18n getI18n() {
 		return translations;
 	}
}
