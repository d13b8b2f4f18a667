/*
 * Adds touch gestures to the zoomable image view: pinches scale, one-finger drags pan, fast flings
 * pan with an eased animation, and single taps are reported in bitmap pixels. onTouchEvent gives
 * each event to the scale detector first and passes it to the gesture detector only when no pinch
 * is in progress, so a pinch never also scrolls. Both detectors are built in init, which the base
 * constructors call, so they exist before any touch arrives. Zoom state is the base class's
 * m_CurrentZoom, which the scale listener reads and updates.
 */
package com.jaltavio.itaka.image;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@SuppressWarnings("NullableProblems")
public class ImageViewTouch extends ImageViewTouchBase
{	
	private ScaleListener m_ScaleListener;
	private GestureListener m_GestureListener;
	private ScaleGestureDetector m_ScaleDetector;
	private GestureDetector m_GestureDetector;
	private ImageViewTouchListener m_Listener;
	
	public interface ImageViewTouchListener
	{
		/**
		 * x and y are bitmap pixels, not view pixels.
		 */
		void onImageViewTouchClick(int x, int y);
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapUp(MotionEvent event) 
		{			
			RectF mapedImageRect;
			int x, y;
			
			mapedImageRect 											= getBitmapRect();
			// Maps the tap from view to bitmap pixels by subtracting the image's on-screen left or
			// top edge, then dividing by the display scale. Example: left -100, tap x 50, zoom 2
			// gives (100 + 50) / 2 = 75.
			x 														= Math.round((-mapedImageRect.left + event.getX()) / getZoom());
			y 														= Math.round((-mapedImageRect.top + event.getY()) / getZoom());

			if(m_Listener != null)
				m_Listener.onImageViewTouchClick(x, y);
			
			return super.onSingleTapUp(event);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
		{
			boolean result															= false;
			
			if(e1 != null && e2 != null) 
			{
				// Multi-finger moves are left to the scale detector.
				if(e1.getPointerCount() > 1 || e2.getPointerCount() > 1) 
					return false;
	            
	            if(m_ScaleDetector.isInProgress())
	            	return false;

		        // The detector's distance is the previous position minus the current one, so it is
		        // negated to make the image follow the finger.
		        scrollBy(-distanceX, -distanceY);
		        invalidate();
		        
		        result 												= super.onScroll(e1, e2, distanceX, distanceY);
	        }
	        
	        return result;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			boolean result 											= false;
			
			if(e1 != null && e2 != null)
			{
				if(e1.getPointerCount() > 1 || e2.getPointerCount() > 1) 
					return false;
	            
	            if(m_ScaleDetector.isInProgress())
	            	return false;

	            // The pan distance is the whole drag from down to up; velocity only decides
	            // whether to animate it.
	            float diffX 										= e2.getX() - e1.getX();
	            float diffY 										= e2.getY() - e1.getY();
	            
	            // Velocity is in pixels per second, so a speed over 500 on either axis starts a
	            // 1000 ms eased pan.
	            if(Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500)
	            {
	                scrollBy(diffX, diffY, 1000);
	                invalidate();
	            }
	            
	            result												= super.onFling(e1, e2, velocityX, velocityY);}
			
			return result;
		}
	}

	private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector scaleDetector) 
		{
			float scale, targetZoom;

			// The per-event factor is clamped to 0.8–1.2, then the resulting zoom to
			// MIN_ZOOM..MAX_ZOOM. Example: zoom 2.8 with factor 1.15 gives 3.22, clamped to 3.
			scale 													= scaleDetector.getScaleFactor();

			// Non-finite factors are dropped so they can't reach the matrix.
			if(!Float.isInfinite(scale) && !Float.isNaN(scale))
			{
				if(scale > 1.2f)
				{
					scale 											= 1.2f;
				}
				if(scale < 0.8f)
				{
					scale 											= 0.8f;
				}
				
				Log.e("", m_CurrentZoom + "");
				targetZoom 											= m_CurrentZoom * scale;
				
				if(targetZoom < MIN_ZOOM)
				{
					targetZoom 										= MIN_ZOOM;
				}
				if(targetZoom > MAX_ZOOM)
				{
					targetZoom 										= MAX_ZOOM;
				}
				
				zoomTo(targetZoom, scaleDetector.getFocusX(), scaleDetector.getFocusY());
				
				// Keeping m_CurrentZoom at the clamped value makes the next event multiply from
				// where the image really is.
				m_CurrentZoom 										= targetZoom;
				invalidate();
			}

			// Returning true marks the event handled, so the detector restarts its factor from
			// this span and each factor is relative to the previous event.
			return true;
		}
	}

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * A null listener just disables tap reports.
	 */
	public void setListener(ImageViewTouchListener listener)
	{
		m_Listener 												= listener;
	}
	
	@Override
	protected void init()
	{
		super.init();

		m_GestureListener 										= new GestureListener();
		m_ScaleListener 										= new ScaleListener();
		m_ScaleDetector 										= new ScaleGestureDetector(getContext(), m_ScaleListener);
		// A null handler uses the calling thread's looper; the last argument makes the detector
		// ignore multitouch.
		m_GestureDetector 										= new GestureDetector(getContext(), m_GestureListener, null, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		m_ScaleDetector.onTouchEvent(event);

		if(!m_ScaleDetector.isInProgress()) 
			m_GestureDetector.onTouchEvent(event);

		// Returning true for every event keeps the view receiving the rest of each touch sequence.
		return true;
	}
}
