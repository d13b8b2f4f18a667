/*
 * Image response; only the no-argument constructor marks it valid by calling setValid.
 */
package com.jaltavio.itaka.image;

import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;

public class ImageResponse extends ResponseBase {

	public ImageResponse()
	{
		super(null);
		setValid();
	}
	
	public ImageResponse(String rootKey)
	{
		super(null);
	}
	
	@Override
	public boolean store(Database database, int entityId) 
	{
		return false;
	}
}
