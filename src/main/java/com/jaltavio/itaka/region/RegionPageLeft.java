/*
 * A menu page fragment that lists four items in the order of the MENU_ constants. In onStart it
 * hands itself and the list to the activity through PageLeftListener. The listener comes from
 * casting the host activity in onAttach; if the cast fails it stays null and no callback is made.
 * When there is no container, no view is built and the list stays null.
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
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.FragmentBase;
import com.jaltavio.itaka.image.ImageDecoder;
import com.jaltavio.itaka.widgets.list.ListViewItemAdapter;
import com.jaltavio.itaka.widgets.list.RegularListViewItem;

/** {@link FragmentBase} displaying the menu list. */
public class RegionPageLeft extends FragmentBase
{
	public interface PageLeftListener
	{
		public void onPageLeftReady(FragmentBase fragment, ListView listView);
	}
	
	/**
	 * These values are list positions, which the activity's click handler switches on.
	 */
	public static final int MENU_HOMEPAGE = 0;
	public static final int MENU_MYITAKA  = 1;
	public static final int MENU_SEARCH   = 2;
	public static final int MENU_ABOUT    = 3;
	
	
	public PageLeftListener    m_Listener;
	private ListView           m_ListView;
	private ListViewItemAdapter m_ListAdapter;
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			m_Listener = (PageLeftListener) activity;
		}
		catch (ClassCastException e)
		{
			Log.e(getClass().getSimpleName(), "Wrong activity");
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		LinearLayout self;
		// With no container the fragment returns no view, and m_ListView stays null.
		if (container == null)
		{
			self = null;
		}
		else
		{
			self = (LinearLayout) inflater.inflate(R.layout.layout_page_menu, container, false);
			m_ListAdapter = new ListViewItemAdapter(container.getContext());
			// The calls must keep this order because each item's position has to equal its MENU_
			// code.
			m_ListAdapter.addItem(constructMenuItem(MENU_HOMEPAGE));
			m_ListAdapter.addItem(constructMenuItem(MENU_MYITAKA));
			m_ListAdapter.addItem(constructMenuItem(MENU_SEARCH));
			m_ListAdapter.addItem(constructMenuItem(MENU_ABOUT));
			m_ListView = (ListView) self.findViewById(R.id.activityMyItakaRoot_List);
			m_ListView.setAdapter(m_ListAdapter);
			
			// Fills the placeholder field inherited from FragmentBase from this layout.
			m_TopBarPlaceholder = (FrameLayout) self.findViewById(R.id.topBarPlaceholder);
		}
		
		return self;
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Called on every start; the activity guards against setting up twice.
		if (m_Listener != null) m_Listener.onPageLeftReady(this, m_ListView);
	}
	
	
	private RegularListViewItem constructMenuItem(int code)
	{
		int labelId, iconId;
		
		switch (code)
		{
			case MENU_HOMEPAGE: labelId = R.string.myitaka_root_homepage; iconId = R.drawable.sideicon_myitaka_homepage; break;
			case MENU_MYITAKA : labelId = R.string.myitaka_root_myitaka;  iconId = R.drawable.sideicon_myitaka_myitaka;  break;
			case MENU_SEARCH  : labelId = R.string.myitaka_root_search;   iconId = R.drawable.sideicon_myitaka_search;   break;
			case MENU_ABOUT   : labelId = R.string.myitaka_root_about;    iconId = R.drawable.sideicon_myitaka_about;    break;
			// An unknown code returns null instead of an item.
			default: return null;
		}
		
		RegularListViewItem item = new RegularListViewItem(getString(labelId), null);
		item.setSideIcon(ImageDecoder.decodeDrawable(getResources(), iconId));
		return item;
	}
}
