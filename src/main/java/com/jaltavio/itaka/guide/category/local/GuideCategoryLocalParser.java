/*
 * Builds a GuideCategoryLocal from one JSON category object and adds it to the response. Optional
 * fields fall back to defaults. A missing or mistyped required field throws JSONException, which
 * makes parse return false and leaves the category unadded, so one bad place rejects the whole
 * category.
 */
package com.jaltavio.itaka.guide.category.local;

import android.util.Log;

import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;
import com.jaltavio.itaka.misc.Point2D;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideCategoryLocalParser extends GuideCategoryParser
{
	
	//--CONSTANTS--
	
	private static final String TAG = "GuideCategoryLocalParser";
	private static final String FIELD_MAP_URL = "mapUrl";
	private static final String FIELD_PLACES = "places";
	private static final String FIELD_PLACES_TYPE = "type";
	/**
	 * Place types 1 and 2 are parsed the same way; other values are logged and skipped.
	 */
	private static final int LOCATION_CITY = 1;
	private static final int LOCATION_SPOT = 2;   
	private static final String FIELD_PLACES_NAME = "name";
	private static final String FIELD_PLACES_IS_DEFAULT = "defaultPlace";
	private static final String FIELD_PLACES_GPS_LAT = "latitude";
	private static final String FIELD_PLACES_GPS_LON = "longitude";
	private static final String FIELD_PLACES_ANDROID_MAP_X = "androidMapX";
	private static final String FIELD_PLACES_ANDROID_MAP_Y = "androidMapY";
	private static final String FIELD_PLACES_HTML = "content";
	private static final String FIELD_PLACES_COORDINATES = "coordinates";
	private static final String FIELD_PLACES_COORDINATES_TL_X = "x1";
	private static final String FIELD_PLACES_COORDINATES_TL_Y = "y1";   
	private static final String FIELD_PLACES_COORDINATES_BR_X = "x2";
	private static final String FIELD_PLACES_COORDINATES_BR_Y = "y2";

	//--OVERRIDES--

	@Override
	public String getCategoryName()
	{
		return GuideCategoryLocal.CATEGORY_NAME_INTERNAL;
	}

	@Override
	public boolean parse(GuideResponse output,String visibleName,String dataUrl,JSONObject jObject)
	{
		try
		{
			GuideCategoryLocal category = new GuideCategoryLocal(visibleName);
			// optString yields an empty string when mapUrl is absent, and setMapUrl ignores that.
			category.setMapUrl(jObject.optString(FIELD_MAP_URL));			
			// places is required; a category without this array fails as a whole.
			JSONArray jPlaces = jObject.getJSONArray(FIELD_PLACES);
			for (int i=0; i<jPlaces.length(); ++i)
			{
				JSONObject jPlace = jPlaces.getJSONObject(i);
				int type = jPlace.getInt(FIELD_PLACES_TYPE);
				switch (type)
				{
					case LOCATION_CITY:
					case LOCATION_SPOT:
						//parse tag 'coordinates'
						{
							Point2D topLeft = null,bottomRight = null;
							// coordinates is optional, and when absent both corners stay null.
							// When it is present, all four of x1, y1, x2 and y2 are required.
							JSONObject jCoords = jPlace.optJSONObject(FIELD_PLACES_COORDINATES);
							if (jCoords != null)
							{
								topLeft = new Point2D(jCoords.getInt(FIELD_PLACES_COORDINATES_TL_X), jCoords.getInt(FIELD_PLACES_COORDINATES_TL_Y));
								bottomRight = new Point2D(jCoords.getInt(FIELD_PLACES_COORDINATES_BR_X), jCoords.getInt(FIELD_PLACES_COORDINATES_BR_Y));
							}
							// name, latitude and longitude are required; defaultPlace defaults to
							// false, androidMapX and androidMapY to -1, and content to an empty
							// string. For example
							// {"type":2,"name":"A","latitude":1.0,"longitude":2.0} adds a
							// non-default location with no rectangle and empty content.
							category.addLocation(jPlace.getString(FIELD_PLACES_NAME),jPlace.optBoolean(FIELD_PLACES_IS_DEFAULT),jPlace.getDouble(FIELD_PLACES_GPS_LAT),jPlace.getDouble(FIELD_PLACES_GPS_LON),jPlace.optInt(FIELD_PLACES_ANDROID_MAP_X,-1),jPlace.optInt(FIELD_PLACES_ANDROID_MAP_Y,-1),topLeft,bottomRight,jPlace.optString(FIELD_PLACES_HTML));
						}
						break;					
					default:
						Log.w(TAG,"Unknown type of place: "+type);
				}
			}
			// Reached only after every place has parsed, so a failure never adds a partial
			// category.
			output.addCategory(category);
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
	}

}
