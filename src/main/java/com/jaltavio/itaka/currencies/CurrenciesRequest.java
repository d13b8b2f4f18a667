/*
 * Builds the currency rates request under the rates parser key; its serialized body is always an
 * empty JSON object, so only the URL selects what is fetched.
 */
package com.jaltavio.itaka.currencies;

import android.util.Log;

import com.jaltavio.itaka.base.RequestBase;

import org.json.JSONObject;

public class CurrenciesRequest extends RequestBase {

    public CurrenciesRequest(String restUrl) {
        super(CurrenciesParser.KEY, restUrl);

        Log.e("CurrenciesRequest", restUrl);
    }

    @Override
    public String serialize() {
        return new JSONObject().toString();
    }
}
