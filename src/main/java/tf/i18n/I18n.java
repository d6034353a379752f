/*
 * Gathers a mod's translations into one list of string sets and answers lookups from it.
 * loadStrings reads the gettext MO files through ParserMO first and the mod's strings.lua second;
 * a later entry for the same language and original replaces the earlier one, so strings.lua wins.
 * Lookups of texts without a translation give back the text itself.
 */
package tf.i18n;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import daltaFen.LuaFileReader;
import daltaFen.LuaTable;

import tf.mods.Mod;

/**
 * Handle translations and internationalisation.
 */
public class I18n {
	private ArrayList<StringSet> strings;
	
	public I18n() {
		strings = new ArrayList<StringSet>();
	}
	
	/**
	 * A lookup of an unseen non-empty text adds an empty set for it to the list, so queries also
	 * grow the list.
	 */
	public final String translate(final String lang, final String text) {
		return StringSet.findStringSet(text, strings).translate(lang);
	}
	
	public final Set<String> getAviableLanguagesFor(final String text) {
		return StringSet.findStringSet(text, strings).getAllLanguagesAvailable();
	}
	
	public void loadStrings(Mod mod) {
		// The order matters: the Lua pass runs last so its entries overwrite those from the MO
		// files.
		ParserMO.loadAllMO(mod, strings);
		loadStringsLua(mod);
	}
	
	private void loadStringsLua(Mod mod) {
		if (mod == null)
			return;
		File stringLuaF = new File(mod.absoluteFolder()+File.separator+"strings.lua");
		if (!stringLuaF.isFile())
			return;
		
		LuaTable stringsLua = LuaFileReader.readAbsolut(mod, stringLuaF);
		// Outer keys are language codes and inner keys are originals mapped to translated strings;
		// entries with non-string keys are skipped at both levels.
		Set<Map.Entry<?, LuaTable>> langs = stringsLua.getTableEntries();
		for (Map.Entry<?, LuaTable> lang: langs) {
			if (!(lang.getKey() instanceof String))
				continue;
			String langKey = (String)lang.getKey();
			
			Set<Map.Entry<?, LuaTable>> translations = lang.getValue().getTableEntries();
			for (Map.Entry<?, LuaTable> translation: translations) {
				
				if (!(translation.getKey() instanceof String))
					continue;
				String original = (String)translation.getKey();
				
				String transl = translation.getValue().getString();
				StringSet.findStringSet(original, strings).addTranslation(langKey, transl);
			}
		}
	}
}
