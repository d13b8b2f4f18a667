/*
 * A regions page fragment that inflates its layout and looks up the scroller and the top bar
 * placeholder. On every onStart it passes itself and the scroller to the activity through
 * PageRightListener. The listener comes from casting the host activity in onAttach; if the cast
 * fails it stays null and nothing is reported.
 */
package com.jaltavio.itaka.region;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.FragmentBase;

/** {@link FragmentBase} displaying available {@link Region}s. */
public class RegionPageRight extends FragmentBase
{
	public interface PageRightListener
	{
		public void onPageRightReady(FragmentBase fragment, RegionScrollerView regionScroller);
	}
	
	
	private RegionScrollerView m_Scroller;
	private PageRightListener  m_Listener;
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			m_Listener = (PageRightListener) activity;
		}
		catch (ClassCastException e)
		{
			Log.e(getClass().getSimpleName(), "Wrong activity");
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout self;
		if (container == null)
		{
			// With no container the view and m_Scroller stay null, and a null scroller is
			// reported.
			self = null;
		}
		else
		{
			self = (LinearLayout) inflater.inflate(R.layout.layout_page_regions, container, false);
			m_Scroller = (RegionScrollerView) self.findViewById(R.id.activityRegionScroller);
			m_TopBarPlaceholder = (FrameLayout) self.findViewById(R.id.topBarPlaceholder);
		}
		
		return self;
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		if (m_Listener != null) m_Listener.onPageRightReady(this, m_Scroller);
	}
}
