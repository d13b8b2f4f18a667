/*
 * Supplies the two pages of the pager, creating each fragment when it is first requested. Later
 * requests for the same position return the cached instance.
 */
package com.jaltavio.itaka.region;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaltavio.itaka.base.FragmentBase;

/** Pager adapter holding the menu page and the regions page. */
public class RegionPagingAdapter extends FragmentPagerAdapter
{
	/**
	 * Caches one fragment per position, PAGE_LEFT and PAGE_RIGHT.
	 */
	private FragmentBase[] m_Fragments = new FragmentBase[RegionActivity.PAGE_COUNTER];
	
	public RegionPagingAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	
	@Override
	public Fragment getItem(int position)
	{
		// Built only when the slot is empty, so each position keeps one fragment.
		if (m_Fragments[position] == null)
			switch (position)
			{
				case RegionActivity.PAGE_LEFT : m_Fragments[position] = new RegionPageLeft();  break;
				case RegionActivity.PAGE_RIGHT: m_Fragments[position] = new RegionPageRight(); break;
			}
		
		return m_Fragments[position];
	}
	
	
	@Override
	public int getCount()
	{
		return RegionActivity.PAGE_COUNTER;
	}
}
