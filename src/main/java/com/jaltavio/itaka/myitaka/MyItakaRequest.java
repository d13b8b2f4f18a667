/*
 * Builds a request under the MyItaka parser key, using the filled-in REST URL.
 */
package com.jaltavio.itaka.myitaka;

import com.jaltavio.itaka.base.RequestBase;

import org.json.JSONObject;

public class MyItakaRequest extends RequestBase
{
	public MyItakaRequest(String restUrl)
	{
		super(MyItakaParser.KEY, restUrl);
	}
	public String serialize()
	{
		// The body is always an empty JSON object, {}.
		JSONObject jRoot = new JSONObject();
		return jRoot.toString();
	}
}
