/*
 * Builds a GuideCategoryTrips from a JSON object whose trips array holds objects with name and
 * body, and registers it on the GuideResponse.
 */
package com.jaltavio.itaka.guide.category.trips;

import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

///<summary>Parses JSON containing information about trips.</summary>
public class GuideCategoryTripsParser extends GuideCategoryParser
{
	@Override
	public String getCategoryName() {
	    return GuideCategoryTrips.CATEGORY_NAME_INTERNAL;
	}

	@Override
    public boolean parse(final GuideResponse output, final String visibleName, final String dataUrl, final JSONObject jObject) {
		final GuideCategoryTrips trips = new GuideCategoryTrips(visibleName);

		// Read all trip elements
		final JSONArray jTrips;
		// A missing trips array or a trip lacking name or body throws JSONException. The method
		// then returns false, and the partly built category is never added to output.
		try {
			jTrips = jObject.getJSONArray("trips");

			for (int i = 0; i < jTrips.length(); ++i) {
			    final JSONObject jTrip = jTrips.getJSONObject(i);
			    // The JSON body field becomes the trip's content.
			    trips.addTrip(new Trip(jTrip.getString("name"), jTrip.getString("body")));
			}
		}
		catch (JSONException je) {
			je.printStackTrace();
			return false;
		}

		output.addCategory(trips);
		return true;
	}//end method
}
