/*
 * Builds a RequestBase for an image, passing a URL and a target width and height to the base
 * class.
 */
package com.jaltavio.itaka.image;

import com.jaltavio.itaka.base.RequestBase;

public class ImageRequest extends RequestBase
{
	public ImageRequest(String rootKey, String restUrl)
	{
		super(null, null);
	}
	
	public ImageRequest(String url, int width, int height)
	{
		super(url, width, height);
	}
	
	@Override
	public String serialize() {
		return null;
	}
}
