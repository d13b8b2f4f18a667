/*
 * Fills a GuideResponse from the region object under the response's root key. The scalar guide
 * fields are read first. Each entry of the guides array is then handed to the category parser that
 * GuideCategoryParserFactory returns for its category string. An entry whose category has no
 * parser is logged and skipped. A parser that reports failure, or any missing required field,
 * makes parse return false and leaves the response not marked valid.
 */
package com.jaltavio.itaka.guide;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;
import com.jaltavio.itaka.guide.category.GuideCategoryParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideParser extends ParserBase {
    private static final String TAG = "GuideParser";
    public static final String KEY = "region";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public boolean parse(JSONObject jDataRoot, ResponseBase output) {
        GuideResponse response = (GuideResponse) output;

        try {
            JSONObject jGuide = jDataRoot.getJSONObject(response.getRootKey());
            response.setName(jGuide.getString("name"));
            response.setAssociatedRegionId(jGuide.getInt("id"));

            // image, defaultCurrencyId and visible are optional, and absent values become an empty
            // string or false; an empty image URL queues no download.
            response.setIntroImage(jGuide.optString("image"));
            response.setIntroduction(jGuide.getString("introduction"));
            response.setDefaultCurrency(jGuide.optString("defaultCurrencyId"));
            response.setVersion(jGuide.getInt("versionNo"));
            response.setRestUrlShake(jGuide.getString("shakeUrl"));
            response.setVisibleFlag(jGuide.optBoolean("visible"));

            JSONArray jCategories = jGuide.getJSONArray("guides");
            GuideCategoryParserFactory factory = new GuideCategoryParserFactory();

            for(int i = 0; i < jCategories.length(); i++) {
                JSONObject jEntry = jCategories.getJSONObject(i);
                // content is read before the parser lookup, so it is required even for entries
                // whose category is later skipped.
                JSONObject jContent = jEntry.getJSONObject("content");
                String categoryName = jEntry.getString("category");
                GuideCategoryParser parser = factory.getParser(categoryName);

                if (parser != null) {
                    // The category parser receives the response itself, the entry's name, its
                    // optional dataUrl (empty when absent) and the content object.
                    if(!parser.parse(response, jEntry.getString("name"), jEntry.optString("dataUrl"), jContent)) {
                        Log.e(TAG, "Parse error in category: " + categoryName);
                        return false;
                    }
                }
                else {
                    Log.w(TAG, "Found unknown category: " + categoryName);
                }
            }
        } catch(JSONException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }

        output.setValid();
        return true;
    }

}
