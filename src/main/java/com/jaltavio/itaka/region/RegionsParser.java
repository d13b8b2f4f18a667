/*
 * Reads the array under the response's root key and adds one region per element with its id,
 * version, name, image URL and REST URL. A missing or mistyped field in any element ends the parse
 * with false, leaving the regions added before it in the response, and the response is marked
 * valid only when every element was read.
 */
package com.jaltavio.itaka.region;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.ResponseBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "regions" list into a RegionsResponse.
 */
public class RegionsParser extends ParserBase
{
	private static final String TAG = "RegionsParser";
	public  static final String KEY = "regions";

	@Override
	public String getKey()
	{
		return KEY;
	}

	@Override
	public boolean parse(JSONObject jDataRoot, ResponseBase output)
	{
		if (jDataRoot == null)
			return false;

		RegionsResponse response = (RegionsResponse) output;
		try
		{
			JSONArray jRegions = jDataRoot.getJSONArray(response.getRootKey());
			for (int i = 0; i < jRegions.length(); i++)
			{
				JSONObject jRegion = jRegions.getJSONObject(i);
				response.addRegion(
						jRegion.getInt(Region.KEY_ID),
						jRegion.getInt(Region.KEY_VERSION),
						jRegion.getString(Region.KEY_NAME),
						jRegion.getString(Region.KEY_IMAGE),
						jRegion.getString(Region.KEY_REST_URL));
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
