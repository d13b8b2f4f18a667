package com.jaltavio.itaka.region;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.advertising.AdvertisingView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical scroller holding list of {@link RegionView}s.
 * 
 */
public class RegionScrollerView extends ScrollView
{
	private List<RegionView>               m_Views;
	private HashMap<Integer, RegionView>   m_Id2RegionView;
	private HashMap<Integer, Region>       m_Id2Region;
	private LinearLayout                   m_Container;
	private LinearLayout                   m_ContainerAdv;
	private RegionView.RegionViewListener  m_Listener;
	
	
	public RegionScrollerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		m_Views = new LinkedList<RegionView>();
		inflateSelf(context);
	}
	
	
	public void setListener(RegionView.RegionViewListener listener)
	{
		m_Listener = listener;
	}
	
	
	/**
	 * A null advertisement leaves any current advertisement in place.
	 */
	public void addAdv(AdvertisingView adv)
	{
		if (adv != null)
		{
			m_ContainerAdv.removeAllViews();
			m_ContainerAdv.addView(adv);
		}
	}
	
	
	/**
	 * For fast access to regions, initializes {@link HashMap}s. Also creates
	 * {@link RegionView} for every region, adds it the list and displays it.
	 * 
	 * @param regions - list of {@link Region}s.
	 */
	public void addAll(List<Region> regions)
	{
		m_Container.removeAllViews();
		m_Views.clear();
		
		// Maps are rebuilt on each call, so lookups before the first addAll meet null maps.
		m_Id2RegionView = new HashMap<Integer, RegionView>(regions.size());
		m_Id2Region     = new HashMap<Integer, Region>(regions.size());
		
		for (Region r : regions)
		{
			// Must be set before addAll, since each view captures the current listener.
			RegionView view = new RegionView(getContext(), m_Listener, r);
			// With duplicate ids the later region wins in both maps, though both views are shown.
			m_Id2RegionView.put(r.getId(), view);
			m_Id2Region.put(r.getId(), r);
			m_Container.addView(view);
			m_Views.add(view);
		}
	}
	
	/**
	 * Returns object representing Region. @param regionId - Region ID. */
	public Region getRegion(int regionId)
	{
		// Returns null for an unknown id.
		return m_Id2Region.get(regionId);
	}
	
	/**
	 * Returns view representing Region. @param regionId - Region ID. */
	public RegionView getRegionView(int regionId)
	{
		return m_Id2RegionView.get(regionId);
	}
	
	/** Sorts regions list and refreshes view. */
	public void sort()
	{
		m_Container.removeAllViews();
		// RegionView's natural ordering decides display order; the views are re-added in that
		// order.
		Collections.sort(m_Views);
		
		for (RegionView view : m_Views)
			m_Container.addView(view);
	}
	
	/** Inflates XML layout and holds XML children elements in convenient class fields. */
	private void inflateSelf(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region_scroller, this);
		
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		
		m_Container    = (LinearLayout) findViewById(R.id.regionScroller_Container);
		m_ContainerAdv = (LinearLayout) findViewById(R.id.regionScroller_ContainerAdv);
	}
}
