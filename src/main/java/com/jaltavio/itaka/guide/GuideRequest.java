/*
 * Describes a guide request and the list of categories to fetch. By default it asks for the single
 * category "all"; the other constructors replace that list with one category or with a given list.
 * serialize writes {"categories":[...]} in list order, and iterator and count work on the same
 * list.
 */
package com.jaltavio.itaka.guide;

import android.util.Log;

import com.jaltavio.itaka.base.RequestBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideRequest extends RequestBase implements Iterable<String> {
    private static final String TAG = "GuideRequest";
    private List<String> m_Categories;

    public GuideRequest(String restUrl) {
        super(GuideParser.KEY, restUrl);

        m_Categories = new ArrayList<String>();
        m_Categories.add("all");
    }

    public GuideRequest(String restUrl, String category) {
        this(restUrl);
        m_Categories.clear();
        m_Categories.add(category);
    }

    /**
     * An empty list gives an empty categories array, not "all"; duplicates are kept as given.
     */
    public GuideRequest(String restUrl, List<String> categories) {
        this(restUrl);
        m_Categories.clear();
        m_Categories.addAll(categories);
    }

    public int count() {
        return m_Categories.size();
    }

    @Override
    public Iterator<String> iterator() {
        return m_Categories.iterator();
    }

    @Override
    public String serialize() {
        JSONObject jRoot = new JSONObject();
        JSONArray jCategories = new JSONArray();

        try {
            for(String category : this) {
                jCategories.put(category);
            }

            jRoot.put("categories", jCategories);
        } catch(JSONException e) {
            Log.e(TAG, e.getMessage());
            // A null return signals to the caller that serialization failed.
            return null;
        }

        return jRoot.toString();
    }
}
