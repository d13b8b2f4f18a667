package com.jaltavio.itaka.shakefind;

import com.jaltavio.itaka.base.RequestBase;

import org.json.JSONObject;

/**
 * Request for the offers of one region; sends an empty JSON object as its body.
 */
public class ShakeFindRequest extends RequestBase
{
	public ShakeFindRequest(String restUrl)
	{
		super(ShakeFindParser.KEY, restUrl);
	}

	@Override
	public String serialize()
	{
		// No parameters are sent; restUrl alone picks the region's offers.
		return new JSONObject().toString();
	}
}
