package com.jaltavio.itaka.config;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.ResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends ParserBase {

	private final static String TAG = "ConfigParser";

	public final static String KEY = "config";

	@Override
	public String getKey() {
		return ConfigParser.KEY;
	}

	@Override
	public boolean parse(JSONObject jDataRoot, ResponseBase response) {
		try {
			// Logs the whole root indented by three spaces. If logging fails, the error is only
			// printed and parsing continues.
			Log.d(TAG, "root: " + jDataRoot.toString(3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any other response type throws ClassCastException, which the catch blocks below do not
		// handle.
		ConfigResponse output = (ConfigResponse) response;
		try {
			JSONObject jConfig = jDataRoot.getJSONObject(output.getRootKey());
			output.setRestUrl(jConfig.getString("regionsURL"));
			// optString yields an empty string, not null, when the key is absent, so these URLs
			// are never null after a successful parse.
			output.setRestUrlCurrencies(jConfig.optString("currencyRatesURL"));
			output.setRestUrlMyItaka(jConfig.optString("myItakaURL"));
			JSONObject jAdv = jConfig.optJSONObject("adv");
			if (jAdv != null) {
				output.setAdvertising(jAdv.getString("url"), jAdv.getString("image"), jAdv.optString("header"), jAdv.getString("description"));
			}
			JSONArray jCopyrights = jConfig.optJSONArray("copyrights");
			if (jCopyrights != null) {
				for (int i = 0; i < jCopyrights.length(); i++) {
					JSONObject jCopyright = jCopyrights.getJSONObject(i);
					output.addCopyright(jCopyright.getString("key"), jCopyright.getString("htmlText"), jCopyright.optString("url"));
				}
			}
			JSONObject jPush = jConfig.optJSONObject("push");
			if (jPush != null) {
				output.setPush(jPush.getInt("id"), jPush.getString("msg"));
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			return false;
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			return false;
		}
		response.setValid();
		return true;
	}
}
