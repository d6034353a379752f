/*
 * Holds one original text with its translations, keyed by lower-cased language code, and keeps the
 * shared list in which each original is looked up.
 */
package tf.i18n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StringSet {
	private String originalString;
	private Map<String, String> translationStrings;
	
	public StringSet(String original) {
		translationStrings = new HashMap<String, String>();
		originalString = original;
	}
	
	public void addTranslation(String lang, String translation) {
		if (translation == null || translation.isEmpty())
			return;
		// Lower-casing makes DE and de the same key; empty translations are dropped so translate
		// keeps falling back to the original.
		translationStrings.put(lang.toLowerCase(), translation);
	}
	
	public final String original() {
		return originalString;
	}
	public final String translate(String lang) {
		String translated = translationStrings.get(lang.toLowerCase());
		if (translated == null)
			return original();
		else
			return translated;
	}
	public final Set<String> getAllLanguagesAvailable() {
		// The key set is a live view of the map.
		return translationStrings.keySet();
	}
	
	public static final StringSet findStringSet(String text, ArrayList<StringSet> strings) {
		// Linear search by exact, case-sensitive equality; the first set with that original wins.
		for (StringSet set: strings)
			if (set.original().equals(text))
				return set;
		// For empty or null text the fresh set stays outside the list, so translations added to it
		// are lost.
		StringSet newSet = new StringSet(text);
		// empty and null strings are not added
		if (text != null && !text.isEmpty())
			strings.add(newSet);
		return newSet;
	}
}
