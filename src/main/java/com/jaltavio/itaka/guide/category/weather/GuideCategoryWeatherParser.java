/*
 * Turns a weather JSON object into a GuideCategoryWeather and adds it to the GuideResponse. It
 * also records the data URL so that later updates can fetch from the same source.
 */
package com.jaltavio.itaka.guide.category.weather;

import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

///<summary>Parses JSON containing information about weather.</summary>
public class GuideCategoryWeatherParser extends GuideCategoryParser
{
	@Override
	public String getCategoryName() {
	    return GuideCategoryWeather.CATEGORY_NAME_INTERNAL;
	}

	@Override
    public boolean parse(final GuideResponse output, final String visibleName, final String dataUrl, final JSONObject jObject) {
        GuideCategoryWeather weather = null;

		// Read all data of weather elements
		final JSONArray jDays;
		try {
		    // optJSONArray yields null instead of throwing when days is absent, so a missing array
		    // is treated like an empty one.
		    jDays = jObject.optJSONArray("days");
		    if (jDays != null) {
                final int daysCount = jDays.length();
                if (daysCount > 0) {
                    weather = new GuideCategoryWeather(visibleName, jObject.getString("timestamp"), daysCount);
                    weather.setDataUrl(dataUrl);

                    for (int i = 0; i < daysCount; ++i) {
                        final JSONObject jDay = jDays.getJSONObject(i);
                        // Every day needs temperatureMin, temperatureMax, iconName, sunrise and
                        // sunset. A missing or non-integer value throws, and the whole parse
                        // returns false without adding anything.
                        weather.addDay(jDay.getInt("temperatureMin")
                                     , jDay.getInt("temperatureMax")
                                     , jDay.getString("iconName")
                                     , jDay.getString("sunrise")
                                     , jDay.getString("sunset"));
                    }
                }
    		}

		    // Reached with no category when days is missing or empty, as in {"timestamp": ...,
		    // "days": []}. A zero-day category is still added, but timestamp remains mandatory.
		    if (weather == null) {
		        weather = new GuideCategoryWeather(visibleName, jObject.getString("timestamp"), 0);
                weather.setDataUrl(dataUrl);
		    }
		}
		catch (JSONException je) {
			je.printStackTrace();
			return false;
		}

		output.addCategory(weather);
		return true;
	}//end method
}
