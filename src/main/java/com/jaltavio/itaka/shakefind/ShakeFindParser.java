/*
 * Reads the array under the response's root key and turns each element into a ShakeFind added to
 * the response. A missing name or url, or an element that is not an object, ends the parse with
 * false; offers read before the failure stay in the response, and it is not marked valid.
 */
package com.jaltavio.itaka.shakefind;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.ResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "shakeFind" list of offers into a ShakeFindResponse. Name and url are required;
 * the other fields default to empty text or 0.
 */
public class ShakeFindParser extends ParserBase
{
	private static final String TAG = "ShakeFindParser";
	public  static final String KEY = "shakeFind";

	@Override
	public String getKey()
	{
		return KEY;
	}

	@Override
	public boolean parse(JSONObject jDataRoot, ResponseBase output)
	{
		ShakeFindResponse response = (ShakeFindResponse) output;
		try
		{
			JSONArray jShakes = jDataRoot.getJSONArray(response.getRootKey());
			for (int i = 0; i < jShakes.length(); i++)
			{
				JSONObject jShake = jShakes.getJSONObject(i);
				// optInt and optDouble also give 0 for values that are not numbers, so a bad rate
				// or price still parses.
				response.addShake(new ShakeFind(
						jShake.getString("name"),
						jShake.getString("url"),
						jShake.optString("photoUrl"),
						jShake.optString("introduction"),
						jShake.optString("extra"),
						jShake.optInt("rate"),
						(float) jShake.optDouble("price", 0)));
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, e.getMessage());
			return false;
		}

		output.setValid();
		return true;
	}
}
