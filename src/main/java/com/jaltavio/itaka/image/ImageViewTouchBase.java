/*
 * Displays a bitmap through a matrix built from two parts: a base matrix set at load time, scaled
 * by the current zoom, and a supplementary matrix that collects later pans and zooms.
 * computeImageViewMatrix joins them into a shared display matrix that each move applies with
 * setImageMatrix, and getBitmapRect maps the bitmap through it to find where it sits on screen.
 * Panning cuts moves that would pull an edge into the view, then getCenter recenters any axis
 * where the image is smaller than the view. Animated pans run as steps posted to a Handler on the
 * looper of the thread that built the view.
 */
package com.jaltavio.itaka.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView
{
	private 		 	Bitmap 										m_Bitmap;
	private 		 	Matrix 										m_BaseMatrix;
	/**
	 * Collects pans and zooms since the last setImage, which resets it.
	 */
	private 		 	Matrix 										m_SuppMatrix;
	private 		 	Handler 									m_Handler;
	/**
	 * Reused result of computeImageViewMatrix; callers share this instance, so the next call
	 * overwrites it.
	 */
	private final	 	Matrix 										m_DisplayMatrix;
	/**
	 * Scratch array that getZoom reads matrix values into.
	 */
	private final	 	float[] 									m_MatrixValues;

	protected static final 	float 									MIN_ZOOM 					= 0.5f;
	protected static final 	float 									MAX_ZOOM 					= 3.f;

	/**
	 * Zoom tracked by the scale listener; setImage applies it to the base matrix of a newly set
	 * image.
	 */
	protected 		 	float 										m_CurrentZoom;

	public ImageViewTouchBase(Context context)
	{
		super(context);

		m_BaseMatrix 											= new Matrix();
		m_SuppMatrix 											= new Matrix();
		m_Handler 												= new Handler();
		m_DisplayMatrix 										= new Matrix();
		m_MatrixValues 											= new float[9];
		m_CurrentZoom 											= 1f;

		// init runs last so overrides can use the matrices and handler set above.
		init();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		m_BaseMatrix 											= new Matrix();
		m_SuppMatrix 											= new Matrix();
		m_Handler 												= new Handler();
		m_DisplayMatrix 										= new Matrix();
		m_MatrixValues 											= new float[9];
		m_CurrentZoom 											= 1f;

		init();
	}

	protected void init()
	{
		// MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void setImage(Bitmap bitmap)
	{
		m_BaseMatrix.reset();

		if(bitmap != null)
		{
			// A new image starts at the current zoom rather than at scale 1.
			m_BaseMatrix.postScale(m_CurrentZoom, m_CurrentZoom);
			setImageBitmap(bitmap);
		}
		else
		{
			setImageBitmap(null);
		}

		// Clears pans and zooms left over from the previous image.
		m_SuppMatrix.reset();
		setImageMatrix(computeImageViewMatrix());
	}

	/**
	 * Centers the image in the view when it is smaller than the view, otherwise
	 * keeps its edges against the edges of the view.
	 * 
	 * @param vertical		True if you want to consider the vertical alignment
	 * @param horizontal	True if you want to consider the horizontal alignment
	 */
	protected void center(boolean horizontal, boolean vertical)
	{
		if(m_Bitmap == null) 
			return;

		RectF rect 												= getCenter(horizontal, vertical);

		if(rect.left != 0 || rect.top != 0) 
			postTranslate(rect.left, rect.top);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		super.setImageBitmap(bitmap);

		// Recorded so getBitmapRect and getCenter know the bitmap's size.
		m_Bitmap 												= bitmap;
	}

	protected Matrix computeImageViewMatrix()
	{
		// Base first, then supplementary, so pans and zooms apply in view coordinates on top of
		// the load-time scale.
		m_DisplayMatrix.set(m_BaseMatrix);
		m_DisplayMatrix.postConcat(m_SuppMatrix);
		
		return m_DisplayMatrix;
	}

	protected RectF getBitmapRect()
	{
		RectF rect;
		Matrix m;

		if(m_Bitmap == null)
		{
			rect 												= null;
		}
		else
		{
			m 													= computeImageViewMatrix();
			rect 												= new RectF(0, 0, m_Bitmap.getWidth(), m_Bitmap.getHeight());
			// Gives the on-screen bounding box of the whole bitmap.
			m.mapRect(rect);
		}

		return rect;
	}

	public float getZoom()
	{
		// Reads the whole display scale, base and supplementary together. X and Y are equal
		// because every zoom is uniform.
		computeImageViewMatrix().getValues(m_MatrixValues);

		return m_MatrixValues[Matrix.MSCALE_X];
	}

	protected RectF getCenter(boolean horizontal, boolean vertical)
	{
		RectF rect, rect_out;
		float height, width, deltaX;
		float deltaY;
		int viewHeight, viewWidth;

		deltaX 													= 0;
		deltaY 													= 0;

		if(m_Bitmap == null)
		{
			rect_out 											= new RectF(0, 0, 0, 0);
		}
		else
		{
			rect 												= getBitmapRect();
			
			height 												= rect.height();
			width 												= rect.width();

			if(vertical)
			{
				viewHeight 										= getHeight();
				
				if(height < viewHeight)
				{
					// Smaller than the view: shift to center it. Example: view 1000, image 600
					// with top at 50 gives (1000 - 600) / 2 - 50 = 150.
					deltaY 										=	(viewHeight - height)/2 - rect.top;
				}
				else if(rect.top > 0)
				{
					// Larger than the view with a gap above: move the top to 0; with a gap below,
					// move the bottom to the view edge.
					deltaY 										= -rect.top;
				}
				else if(rect.bottom < viewHeight)
				{
					deltaY 										= getHeight() - rect.bottom;
				}
			}

			if(horizontal)
			{
				viewWidth 										= getWidth();
				
				if(width < viewWidth)
				{
					deltaX 										= (viewWidth - width)/2 - rect.left;
				}
				else if(rect.left > 0)
				{
					deltaX 										= -rect.left;
				}
				else if(rect.right < viewWidth)
				{
					deltaX 										= viewWidth - rect.right;
				}
			}

			// Only left and top are meaningful, carrying the x and y shift.
			rect_out 											= new RectF(deltaX, deltaY, 0, 0);
		}

		return rect_out;
	}

	protected static float easeOut(float time, float start, float end, float duration)
	{
		// Cubic ease-out: with t = time / duration - 1 it returns end * (t³ + 1) + start, going
		// from start to start + end. Example: halfway, t = -0.5 gives 0.875 of end.
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}

	protected void postTranslate(float deltaX, float deltaY)
	{
		m_SuppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(computeImageViewMatrix());
	}

	/**
	 * Similar to {@link #scrollBy}, but takes a parameter for how long
	 * the animation should last.
	 */
	protected void scrollBy(final float distanceX, final float distanceY, final float durationMillis)
	{
		float dx;
		float dy;
		long startTime;
		
		dx 														= distanceX;
		dy 														= distanceY;
		// Each step pans by the eased position minus the previous step's, so the steps add up to
		// the full distance.
		startTime 												= System.currentTimeMillis();
		
		m_Handler.post(new Runnable()
		{
			float old_x = 0;
			float old_y = 0;

			@Override
			public void run()
			{
				RectF centerRect;
				
				long now 										= System.currentTimeMillis();
				// Capping at the duration makes the last step land exactly on the full distance.
				float currentMs 								= Math.min(durationMillis, now - startTime);
				float x 										= easeOut(currentMs, 0, dx, durationMillis);
				float y 										= easeOut(currentMs, 0, dy, durationMillis);
				panBy(x - old_x, y - old_y);
				old_x 											= x;
				old_y 											= y;
				
				if(currentMs < durationMillis)
				{
					m_Handler.post(this);
				}
				else
				{
					centerRect									= getCenter(true, true);
					
					// After the animation, a remaining centering offset is applied at once through
					// the two-argument scrollBy.
					if(centerRect.left != 0 || centerRect.top != 0) 
						scrollBy(centerRect.left, centerRect.top);
				}
			}
		});
	}

	protected void panBy(float dx, float dy)
	{
		RectF rect;
		RectF srcRect;
		
		rect 													= getBitmapRect();
		srcRect													= new RectF(dx, dy, 0, 0);
		
		// updateRect trims srcRect in place before it is applied.
		updateRect(rect, srcRect);
		postTranslate(srcRect.left, srcRect.top);
		center(true, true);
	}

	public void scrollBy(float x, float y)
	{
		panBy(x, y);
	}

	protected void updateRect(RectF bitmapRect, RectF srcRect)
	{
		float width;
		float height;
		
		width													= getWidth();
		height													= getHeight();

		// An axis where the image already fits gets no movement.
		if(bitmapRect.top >= 0 && bitmapRect.bottom <= height) 
			srcRect.top = 0;
		if(bitmapRect.left >= 0 && bitmapRect.right <= width) 
			srcRect.left = 0;
		// A move that would open a gap above a taller image is cut to put the top at 0; one that
		// would open a gap below is cut to put the bottom at the view edge.
		if(bitmapRect.top + srcRect.top >= 0 && bitmapRect.bottom > height) 
			srcRect.top = (int)(0 - bitmapRect.top);
		if(bitmapRect.bottom + srcRect.top <= height - 0 && bitmapRect.top < 0) 
			srcRect.top = (int)(height - 0 - bitmapRect.bottom);
		// Same for x. Example: left -30 with dx 50 would give 20, so dx becomes 30 and the left
		// edge lands at 0.
		if(bitmapRect.left + srcRect.left >= 0) 
			srcRect.left = (int)(0 - bitmapRect.left);
		if(bitmapRect.right + srcRect.left <= width - 0) 
			srcRect.left = (int)(width - 0 - bitmapRect.right);
	}

	protected void postScale(float scale, float centerX, float centerY)
	{
		m_SuppMatrix.postScale(scale, scale, centerX, centerY);
		setImageMatrix(computeImageViewMatrix());
	}

	protected void zoomTo(float scale, float centerX, float centerY)
	{
		float oldScale;
		float deltaScale;

		oldScale 												= getZoom();
		// Turns the target zoom into a ratio of the current display scale for postScale to
		// multiply in. Example: from 1.5 to 2 posts 2 / 1.5 ≈ 1.33 about the focus point.
		deltaScale 												= scale / oldScale;

		postScale(deltaScale, centerX, centerY);
		
		// Scaling about the focus can move an edge into the view, so the image is recentered.
		center(true, true);
	}
}
