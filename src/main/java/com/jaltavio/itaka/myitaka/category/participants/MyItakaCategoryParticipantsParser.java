/*
 * Builds a participants category from the JSON object stored under participantsInfo. The category
 * is added to the response only if the whole object parses. Any JSONException is logged, nothing
 * is added, and the method returns false.
 */
package com.jaltavio.itaka.myitaka.category.participants;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategoryParticipantsParser extends MyItakaCategoryParser
{
	private static final String TAG = "MyItakaCategoryParticipantsParser";

	@Override
	public String getCategoryName() {return MyItakaCategoryParticipants.CATEGORY_NAME_INTERNAL;}

	@Override
	public boolean parse(MyItakaResponse output, String visibleName, JSONObject jObject)
	{
		MyItakaCategoryParticipants participants = new MyItakaCategoryParticipants();

		try
		{
			JSONObject jCategory = jObject.getJSONObject(getCategoryName());
			// Services are optional: a missing or non-array key leaves the service list empty.
			JSONArray jServices = jCategory.optJSONArray("services");
			if (jServices != null)
				for (int i=0; i<jServices.length(); ++i)
					participants.addService(jServices.getString(i));
	
			// The participants array is required, and a missing key throws and rejects the whole
			// category. Each entry must have a name, while a missing birthDate becomes an empty
			// string through optString.
			JSONArray jParticipants = jCategory.getJSONArray("participants");
			for (int i=0; i<jParticipants.length(); ++i)
			{
				JSONObject jParticipant = jParticipants.getJSONObject(i);
				participants.addParticipant(new Participant(jParticipant.getString("name"), jParticipant.optString("birthDate")));
			}
	
			// The bookingPerson object is required, but its three fields fall back to empty
			// strings. The email is read from the key mail.
			JSONObject jBooking = jCategory.getJSONObject("bookingPerson");
			participants.addBookingPerson(new BookingPerson(jBooking.optString("name"), jBooking.optString("telephone"), jBooking.optString("mail")));
		} catch (JSONException je)
		{
			Log.e(TAG, je.toString());
			return false;
		}

		output.addCategory(participants);

		return true;
	}
}
