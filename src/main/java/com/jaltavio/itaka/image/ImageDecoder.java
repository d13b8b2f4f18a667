/*
 * Converts between image bytes and Android bitmaps: decode turns an encoded byte array into a
 * Bitmap, and decodeDrawable loads a drawable resource and re-encodes its bitmap as PNG bytes.
 */
package com.jaltavio.itaka.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class ImageDecoder 
{
	public static Bitmap decode(byte[] binaries)
	{
		// Null input gives null, and BitmapFactory also returns null when the bytes can't be
		// decoded.
		return (binaries == null) ? null : BitmapFactory.decodeByteArray(binaries, 0, binaries.length);
	}
	
	public static byte[] decodeDrawable(Resources resources, int id)
	{
		Drawable drawable;
		Bitmap bitmap;
		ByteArrayOutputStream baos;
		byte[] binaries;
		
		binaries 												= null;

		// A negative id skips loading and returns null.
		if(id >= 0)
		{
			drawable 											= resources.getDrawable(id);
			// The cast requires a bitmap drawable; any other drawable type throws
			// ClassCastException.
			bitmap 												= ((BitmapDrawable)drawable).getBitmap();
			baos 												= new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			binaries 											= baos.toByteArray();
		}
		
		return binaries;
	}
}
