package com.jaltavio.itaka.region;

import com.jaltavio.itaka.base.RequestBase;

import org.json.JSONObject;

/**
 * Request for the list of regions; sends an empty JSON object as its body.
 */
public class RegionsRequest extends RequestBase
{
	public RegionsRequest(String restUrl)
	{
		super(RegionsParser.KEY, restUrl);
	}

	@Override
	public String serialize()
	{
		// No parameters are sent; restUrl alone picks the list.
		return new JSONObject().toString();
	}
}
