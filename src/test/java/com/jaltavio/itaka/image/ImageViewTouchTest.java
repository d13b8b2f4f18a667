package com.jaltavio.itaka.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jaltavio.itaka.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Taps are read back through the listener, so the expected pixel shows how the view maps touches
 * onto the image.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest extends AppTestBase
{
	/** A zoom kept across a new image counts whole: the next pinch starts from it and taps map to the image's pixels. */
	@Test
	public void zoomKeptForANewImageCountsInZoomAndTaps()
	{
		ImageViewTouch image = new ImageViewTouch(core(), null);
		int[] tapped = new int[2];
		image.setListener((x, y) -> { tapped[0] = x; tapped[1] = y; });
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		image.setImage(bitmap);
		image.zoomTo(2, 0, 0);
		image.m_CurrentZoom = 2; // as a pinch to 2 leaves it
		// Setting the same bitmap again must keep the zoom of 2 rather than reset it.
		image.setImage(bitmap);
		assertEquals(2f, image.getZoom(), 0.001f);

		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
		// Down and up 50 ms apart at one spot make a tap, not a drag.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 60, 0));
		// At zoom 2 with the image's corner on the view's, the view point (100, 60) halves to the
		// image pixel (50, 30).
		assertArrayEquals(new int[] {50, 30}, tapped);
	}
}
