/*
 * Builds a dictionary category from a guide's JSON. Each entry in "themes" becomes a theme whose
 * "body" array of key/value objects forms its word pairs. The finished category is added to the
 * response only if parsing succeeds.
 */
package com.jaltavio.itaka.guide.category.dictionary;

import com.jaltavio.itaka.WordPair;
import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideCategoryDictionaryParser extends GuideCategoryParser {
	
	@Override
	public String getCategoryName() {
		return GuideCategoryDictionary.CATEGORY_NAME_INTERNAL;
	}
	
	@Override
	public boolean parse(GuideResponse output, String visibleName, String dataUrl, JSONObject jObject) {
		GuideCategoryDictionary dictionary = new GuideCategoryDictionary(visibleName);
		
		try {
			// The keys themes, body, key, value and name are required, and a missing one throws
			// JSONException, so the whole parse returns false. The image keys are optional through
			// optString.
			JSONArray jThemes = jObject.getJSONArray("themes");
			
			for (int i = 0; i < jThemes.length(); i++) {
				JSONObject jTheme = jThemes.getJSONObject(i);
				JSONArray jPairs = jTheme.getJSONArray("body");
				ArrayList<WordPair> pairs = new ArrayList<WordPair>(jPairs.length());
				
				for (int j = 0; j < jPairs.length(); j++) {
					JSONObject jPair = jPairs.getJSONObject(j);
					pairs.add(new WordPair(jPair.getString("key"), jPair.getString("value")));
				}
				
				dictionary.addTheme(jTheme.getString("name"), 
						jTheme.optString("image"), jTheme.optString("imageSecond"), pairs);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		// This is reached only after every theme has parsed.
		output.addCategory(dictionary);
		
		return true;
	}

}
