/*
 * Turns the "hotel" object of a MyItaka JSON response into a MyItakaCategoryHotel and adds it to
 * the response. Fields are read so that JSON null becomes an empty string, but a missing hotel
 * object aborts the parse.
 */
package com.jaltavio.itaka.myitaka.category.hotel;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategoryHotelParser extends MyItakaCategoryParser
{
    @Override
    public String getCategoryName()
    {
        
        return MyItakaCategoryHotel.CATEGORY_NAME_INTERNAL;
    }

    @Override
    public boolean parse(MyItakaResponse output, String visibleName, JSONObject jObject)
    {
        
        final MyItakaCategoryHotel hotel = new MyItakaCategoryHotel();
        
        try {
			// getJSONObject throws when the key is absent or not an object, which lands in the
			// catch and returns false without adding a category.
			final JSONObject jHotel = jObject.getJSONObject(getCategoryName());
            // shortDescription fills the introduction slot, and a missing rate becomes -1 so the
            // hotel screen omits the stars.
            hotel.addInfo(jHotel.isNull("name") ? "" : jHotel.getString("name"),
                          jHotel.isNull("description") ? "" : jHotel.getString("description"),
                          jHotel.isNull("shortDescription") ? "" : jHotel.getString("shortDescription"),
                          jHotel.isNull("from") ? "" : jHotel.getString("from"),
                          jHotel.isNull("meals") ? "" : jHotel.getString("meals"),
                          jHotel.isNull("rooms") ? "" : jHotel.optString("rooms"),
                          jHotel.optInt("rate", -1),
                          jHotel.optDouble("latitude"),
                          jHotel.optDouble("longitude"));
            // images is optional; without it the category is stored with no photos.
            final JSONArray jImages = jHotel.optJSONArray("images");
            if (jImages != null) {
				for (int i = 0; i < jImages.length(); i++) {
					hotel.addPhoto(jImages.getString(i));
				}
			}
		} catch (JSONException je) {
			Log.e(this.getClass().getSimpleName(), je.toString());
            
            return false;
		}
        
        output.addCategory(hotel);

        return true;
    }

}
