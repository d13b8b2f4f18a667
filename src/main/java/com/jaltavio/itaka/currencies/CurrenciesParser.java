/*
 * Reads the currency rates out of a response JSON root into a CurrenciesResponse. The object under
 * the response's root key supplies a timestamp and an array of currencies, and each entry is added
 * to the response in array order. A missing timestamp, id or rate, or an array entry that is not
 * an object, stops parsing and returns false, and the response is then not marked valid.
 */
package com.jaltavio.itaka.currencies;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.ResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrenciesParser extends ParserBase {
    private static final String TAG = "CurrenciesParser";
    public static final String KEY = "rates";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public boolean parse(JSONObject jDataRoot, ResponseBase output) {
        CurrenciesResponse response = (CurrenciesResponse) output;
        try {
        	JSONObject jRates = jDataRoot.getJSONObject(response.getRootKey());
        	response.setTimestamp(jRates.getString("timestamp"));
        	JSONArray jCurrencies = jRates.getJSONArray("currencies");
            for(int i = 0; i < jCurrencies.length(); i++) {
            	JSONObject jCurrency = jCurrencies.getJSONObject(i);
            	// A missing name or image becomes an empty string through optString;
            	// CurrenciesResponse treats an empty image URL as having no image to download.
            	response.addCurrency(
            			jCurrency.optString("name"),
            			jCurrency.getString("id"),
            			jCurrency.optString("image"),
            			jCurrency.getDouble("rate"));
            }

        } catch(JSONException e) {
            Log.e(TAG, e.getMessage());
            return false;
        }

        output.setValid();
        return true;
    }

}
