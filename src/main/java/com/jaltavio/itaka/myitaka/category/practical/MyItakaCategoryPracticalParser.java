/*
 * Builds a practical-info category from the server JSON by reading the nested object keyed by the
 * category name and taking its "content" string. The category is added to the response only when
 * both reads succeed. A missing key or wrong type logs the JSONException and returns false, so
 * nothing is added.
 */
package com.jaltavio.itaka.myitaka.category.practical;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategoryPracticalParser extends MyItakaCategoryParser
{
    @Override
    public String getCategoryName()
    {
        return MyItakaCategoryPractical.CATEGORY_NAME_INTERNAL;
    }

    @Override
    public boolean parse(MyItakaResponse output, String visibleName, JSONObject jObject)
    {
        MyItakaCategoryPractical practical = new MyItakaCategoryPractical();
        try
        {
            String html = jObject.getJSONObject(getCategoryName()).getString("content");
            practical.setContent(html);
        }
        catch(JSONException je)
        {
            Log.e(getClass().getSimpleName(), je.toString());
            return false;
        }

        output.addCategory(practical);
        return true;
    }
}
