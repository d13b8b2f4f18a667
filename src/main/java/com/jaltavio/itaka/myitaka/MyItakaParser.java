/*
 * Reads the myItaka object of a response into a MyItakaResponse by walking its keys. Each key is
 * first offered to the category parser factory; a category parser, when one is found, parses from
 * the whole myItaka object. Other keys are matched against fixed names and copied into scalar
 * fields. The response is marked valid only when the walk ends without a category failure or a
 * JSON exception.
 */
package com.jaltavio.itaka.myitaka;

import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParserFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaParser extends ParserBase
{
	/**
	 * MyItakaRequest also passes this key, which ties the request to this parser.
	 */
	public static final String	KEY								= "myItaka";
	private static final String BOOKING_STATUS			= "bookingStatus";
	private static final String BOOKING_NUMBER			= "bookingNumber";
	private static final String DEFAULT_PLACE			= "defaultPlaceName";
	/**
	 * The JSON names differ from the constant names: guideRegionId fills the default place guide
	 * id, regionUrl fills the guide URL and regionId fills the guide id.
	 */
	private static final String DEFAULT_PLACE_GUIDE_ID	= "guideRegionId";
	private static final String GUIDE_URL				= "regionUrl";
	private static final String GUIDE_ID				= "regionId";
	private static final String OFFER_CODE				= "offerCode";

	@Override
	public String getKey()
	{
		return KEY;
	}

	@Override
	public boolean parse(JSONObject jDataRoot, ResponseBase response)
	{
		JSONObject jRoot = null;
		MyItakaResponse output = (MyItakaResponse) response;
		try
		{
			jRoot = jDataRoot.getJSONObject(getKey());
			Iterator<String> keys = jRoot.keys();
			MyItakaCategoryParserFactory parserFactory = new MyItakaCategoryParserFactory();
			while (keys.hasNext())
			{
				String key = keys.next();
				MyItakaCategoryParser parser = parserFactory.getParser(key);
				if ( parser != null )
				{
					// One failing category aborts the whole parse with false, and the response is
					// not marked valid.
					if ( parser.parse(output, "", jRoot) == false )
					{
						Log.e(getClass().getSimpleName(), "Parse error in category: " + key);
						return false;
					}

				} else if ( key.equals(BOOKING_STATUS) == true )
				{
					output.setBookingStatus(jRoot.getString(BOOKING_STATUS));
				} else if ( key.equals(BOOKING_NUMBER) == true )
				{
					output.setBookingNumber(jRoot.getString(BOOKING_NUMBER));
				} else if ( key.equals(DEFAULT_PLACE) == true )
				{
					output.setDefaultPlaceName(jRoot.getString(DEFAULT_PLACE));
				} else if ( key.equals(GUIDE_URL) == true )
				{
					output.setGuideUrl(jRoot.getString(GUIDE_URL));
				} else if ( key.equals(GUIDE_ID) == true )
				{
					output.setGuideId(jRoot.getInt(GUIDE_ID));
				} else if ( key.equals(DEFAULT_PLACE_GUIDE_ID) == true )
				{
					output.setDefaultPlaceGuideId(jRoot.getInt(DEFAULT_PLACE_GUIDE_ID));
				} else if ( key.equals(OFFER_CODE) == true )
				{
					output.setOfferCode(jRoot.getString(OFFER_CODE));
				} else
					Log.w(getClass().getSimpleName(), "Found unknown category: " + key);
			}
		} catch ( JSONException e )
		{
			// A missing myItaka object, or a value of the wrong type such as a non-numeric
			// regionId, lands here and returns false before setValid.
			Log.e(getClass().getSimpleName(), e.getMessage());
			return false;
		}
		response.setValid();
		return true;
	}
}
