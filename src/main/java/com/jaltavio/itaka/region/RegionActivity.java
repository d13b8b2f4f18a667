/*
 * Hosts a two-page pager, with the menu on the left and the region list on the right. Each page
 * fragment reports readiness from its onStart, and checkReadiness loads regions from the database
 * and sorts them only once both pages have reported. onStart first merges temporary regions into
 * owned ones when a persisted flag is set and no downloads run. Downloads are keyed by region id,
 * so the download-center callbacks find the matching RegionView and update its state. When an
 * autoupdate ends, the activity restarts itself, or waits for the download center to go idle
 * first.
 */
package com.jaltavio.itaka.region;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.TestActivity;
import com.jaltavio.itaka.advertising.Advertising;
import com.jaltavio.itaka.advertising.AdvertisingView;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.FragmentBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.core.UpdateManager;
import com.jaltavio.itaka.guide.GuideActivity;
import com.jaltavio.itaka.guide.GuideRequest;
import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.myitaka.MyItakaAboutActivity;
import com.jaltavio.itaka.myitaka.MyItakaLoginActivity;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.topbar.TopBarView;

import java.util.List;

/**
 * Region activity class.
 * 
 */
public class RegionActivity extends ActivityBase implements RegionView.RegionViewListener, 
                                                            RegionPageLeft.PageLeftListener, 
                                                            RegionPageRight.PageRightListener
{
	public  static final String TAG              = "RegionActivity";
	public  static final int    PAGE_COUNTER     = 2;
	public  static final int    PAGE_LEFT        = 0;
	public  static final int    PAGE_RIGHT       = 1;
	private static final int    NO_PAGE_SET      = -1;
	/**
	 * Static, so it survives the finish-and-restart in refreshRegionView; onCreate reads it once
	 * and resets it.
	 */
	private static       int    keepedState      = NO_PAGE_SET;
	
	private boolean             m_LeftPageReady;
	private ListView            m_ListView;
	private boolean             m_RightPageReady;
	private RegionScrollerView  m_RegionScroller;
	private List<Region>        m_Regions;
	private List<Region>        m_RegionsTemporary;
	/**
	 * Set when an autoupdate ends while downloads are running; onDownloadCenterIdle uses it to
	 * refresh later.
	 */
	private boolean             shouldRefresh    = Boolean.FALSE;
	private ViewPager           m_Pager;
	private PagerAdapter        m_PagerAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regions);
		m_PagerAdapter = new RegionPagingAdapter(getSupportFragmentManager());
		m_Pager = (ViewPager) findViewById(R.id.activityRegionViewPager);
		m_Pager.setAdapter(m_PagerAdapter);
		// With nothing kept the pager opens on PAGE_RIGHT (1); after a refresh made from the menu
		// page, keepedState is 0 and the menu reopens.
		m_Pager.setCurrentItem(keepedState == NO_PAGE_SET ? PAGE_RIGHT : keepedState);
		// Reset so that a later fresh launch starts on the regions page again.
		keepedState = NO_PAGE_SET;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Merging runs only when the flag is stored and this activity has no downloads counted.
		if (getPersistency().loadBool("MERGE_REGIONS") && 
			   m_DC.getDownloadCountFor(this) == 0)
		{
			if (mergeRegions())
			{
				// The same true flag reads the temporary set in mergeRegions, so this drops that
				// set once it is merged.
				m_DB.delRegions(true);
				getPersistency().clear("MERGE_REGIONS");
				notificationCancel(UpdateManager.CODE_AUTOUPDATE);
				// Nulling the list makes checkReadiness reload the merged regions from the
				// database.
				m_Regions = null;
			}
			else
			{
				Toast.makeText(this, getText(R.string.unexpected_error), Toast.LENGTH_LONG).show();
				Log.e(getClass().getSimpleName(), "Merging failed");
			}
		}
		
		// If either page has not reported ready yet this does nothing, and the page callback loads
		// later.
		checkReadiness();
	}
	
	
	@Override
	public void onAutoupdateEnd()
	{
		// With focus, refresh now, or defer to onDownloadCenterIdle while downloads are running;
		// without focus, only redraw the scroller.
		if (hasWindowFocus())
		{
			if (getDownloadCount() > 0)
			{
				shouldRefresh = Boolean.TRUE;
			}
			else
			{
				refreshRegionView();
			}
		}
		else
		{
			m_RegionScroller.invalidate();
		}
	}
	
	@Override
	public void onDownloadCenterIdle()
	{
		if (shouldRefresh)
		{
			refreshRegionView();
			shouldRefresh = Boolean.FALSE;
		}
	}
	
	
	@Override
	public void onDownloadOperationBegin(int downloadId, int maxSteps)
	{
		// The download id is the region id passed in startDownloadGuide.
		RegionView rv = m_RegionScroller.getRegionView(downloadId);
		rv.setState(RegionState.Downloading);
		rv.setProgressMax(maxSteps);
	}
	
	
	@Override
	public void onDownloadOperationProgress(int downloadId, int progress)
	{
		RegionView rv = m_RegionScroller.getRegionView(downloadId);
		rv.setProgress(progress);
	}
	
	
	@Override
	public void onDownloadOperationEnd(int downloadId, Handler.HandlerStatus status, ResponseBase response)
	{
		RegionView rv = m_RegionScroller.getRegionView(downloadId);
		
		if (downloadCompleted(status, response))
		{
			Log.i(getClass().getSimpleName(), "Download " + downloadId + " finished with success");
			// The view shows Downloaded only if the response stored itself; otherwise it returns
			// to Downloadable so the user can try again.
			boolean stored = response.store(m_DB, 0);
			rv.setState( stored ? RegionState.Downloaded : RegionState.Downloadable );
		}
		else
		{
			Log.i(getClass().getSimpleName(), "Download " + downloadId + " finished with failure");
			rv.setState(RegionState.Downloadable);
		}
	}
	
	
	@Override
	public void onRegionViewClick(int regionId, boolean updating)
	{
		Log.i(getClass().getSimpleName(), "Clicked" + (updating ? " update " : " ") + "on regionId: " + regionId);
		
		Region     r  = m_RegionScroller.getRegion(regionId);
		RegionView rv = m_RegionScroller.getRegionView(regionId);
		
		// Downloaded opens the guide, or downloads again in update mode; Downloading cancels;
		// Downloadable starts a download; any other state does nothing.
		switch (rv.getState())
		{
			case Downloaded:
				if (updating)
				{
					startDownloadGuide(r, updating);
				}
				else
				{
					Intent i = new Intent(this, GuideActivity.class);
					i.putExtra("REGION_ID", r.getId());
					i.putExtra("REGION_REST_URL", r.getRestUrl());
					startActivity(i);
				}
			break;
			
			case Downloading:
				m_DC.stop(this, regionId);
			break;
			
			case Downloadable:
				startDownloadGuide(r, updating);
			break;
			
			default: break;
		}
	}
	
	
	@Override
	public void onTopBarButtonClick(int clickedButtonId)
	{
		/* LEFT - open menu screen */
		if (clickedButtonId == R.id.topBarBtnLeft)
		{
			m_Pager.setCurrentItem(PAGE_LEFT);
		}
		
		/* RIGHT - open test screen */
		if (clickedButtonId == R.id.topBarBtnRight)
		{
			Intent launcher = new Intent(this, TestActivity.class);
			startActivity(launcher);
		}
	}
	
	
	@Override
	public void onPageLeftReady(FragmentBase fragment, ListView listView)
	{
		Log.v("onPageLeftReady", fragment + ", ready = " + m_LeftPageReady);
		// Fragments call this on every start, so the top bar and click handler are set up only
		// once.
		if (!m_LeftPageReady)
		{
			TopBarView bar = new TopBarView(this, this);
			bar.setButtons(ItakaButtonEnum.NULL, ItakaButtonEnum.NULL);
			fragment.setTopBar(bar);
			
			m_ListView = listView;
			m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int clickedIndex, long id)
				{
					// The positions match the order in which RegionPageLeft adds its menu items.
					switch (clickedIndex)
					{
						case RegionPageLeft.MENU_HOMEPAGE: m_Pager.setCurrentItem(PAGE_RIGHT); break;
						case RegionPageLeft.MENU_ABOUT   : startActivity(new Intent(RegionActivity.this, MyItakaAboutActivity.class)); break;
						
						case RegionPageLeft.MENU_MYITAKA :
							Intent launcher;
							// Logged-in users go to the category screen; others go to the login
							// screen.
							if (getCore().getCredentials().isLogged())
								launcher = new Intent(RegionActivity.this, MyItakaCategoryActivity.class);
							else
								launcher = new Intent(RegionActivity.this, MyItakaLoginActivity.class);
							startActivity(launcher);
							break;
							
						case RegionPageLeft.MENU_SEARCH  :
							Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://m.travel.example"));
							view.getContext().startActivity(intent);
							break;
					}
				}
			});
			
			m_LeftPageReady = true;
			checkReadiness();
		}
	}
	
	
	@Override
	public void onPageRightReady(FragmentBase fragment, RegionScrollerView scroller)
	{
		if (!m_RightPageReady)
		{
			TopBarView bar = new TopBarView(this, this);
			bar.setButtons(ItakaButtonEnum.List, ItakaButtonEnum.NULL);
			fragment.setTopBar(bar);
			
			m_RegionScroller = scroller;
			m_RegionScroller.setListener(this);
			// constructAdvertising may return null, and addAdv then keeps what is already shown.
			m_RegionScroller.addAdv(constructAdvertising());
			
			m_RightPageReady = true;
			checkReadiness();
		}
	}
	
	
	private void checkReadiness()
	{
		if (m_LeftPageReady && m_RightPageReady)
		{
			Log.i(getClass().getSimpleName(), "Sorting regions");
			// The regions are read and added to the scroller only the first time, or after a merge
			// nulled the list; later calls only re-sort.
			if (m_Regions == null)
			{
				m_Regions = m_DB.getRegions(false);
				m_RegionScroller.addAll(m_Regions);
			}
			m_RegionScroller.sort();
		}
	}
	
	
	/**
	 * Runs inside one transaction. Owned regions missing from the temporary set are deleted. Where
	 * the temporary version is newer, a region with a guide is marked with the new version and
	 * kept; one without a guide is deleted, so it is re-added. The remaining new ids are then
	 * added. Example: owned {1 v2 with guide, 2 v1, 3}, temporary {1 v3, 2 v2, 4}: 1 is marked v3,
	 * 3 is deleted, and 2 and 4 are added.
	 */
	private boolean mergeRegions()
	{
		Log.i(getClass().getSimpleName(), "Merging own regions with temporary ones");
		boolean success = true;
		m_DB.beginTransaction();
		
		m_RegionsTemporary = m_DB.getRegions(true);
		
		List<Integer> ownedIds = m_DB.getRegionsIds(false);
		List<Integer> newIds   = m_DB.getRegionsIds(true);
		
		while (ownedIds.size() > 0)
		{
			// Every branch below removes this head id, so the loop ends after one pass per owned
			// id.
			Integer myId = ownedIds.get(0);
			if (newIds.contains(myId))
			{
				Region svRegion = Region.findById(m_RegionsTemporary, myId);
				Region myRegion = m_DB.getRegionById(myId);
				
				if (svRegion.getVersion() > myRegion.getVersion())
				{
					if (myRegion.hasGuide())
					{
						m_DB.markRegion(myId, svRegion.getVersion());
						// myId is an Integer, so this calls remove(Object) and removes by value,
						// not by index.
						newIds.remove(myId);
					}
					else
					{
						m_DB.delRegion(myId);
					}
					ownedIds.remove(myId);
				}
				else
				{
					ownedIds.remove(myId);
					newIds.remove(myId);
				}
			}
			else
			{
				m_DB.delRegion(myId);
				ownedIds.remove(myId);
			}
		}
		
		// The progress bar counts one step per region to add.
		if (newIds.size() >= 1)
		{
			progressBarShow(R.string.please_wait, newIds.size());
			int progress = 0;
			for (Integer serverId : newIds)
			{
				if (!m_DB.addRegion(Region.findById(m_RegionsTemporary, serverId), false))
				{
					Log.e(getClass().getSimpleName(), "Adding region " + serverId + " failed");
					success = false;
					// After the first failed add the rest are skipped, and the transaction ends
					// without being marked successful.
					break;
				}
				progress++;
				progressBarSetProgress(progress);
			}
			if (success)
			{
				m_DB.setTransactionSuccessful();
			}
			m_RegionsTemporary = null;
			progressBarHide();
			m_DB.endTransaction();
			return success;
		}
		else
		{
			// With nothing to add, the deletions and marks made above are committed.
			Log.i(getClass().getSimpleName(), "Found no new regions");
			m_RegionsTemporary = null;
			m_DB.setTransactionSuccessful();
			m_DB.endTransaction();
		}
		
		// Reached only from the branch with no new regions.
		return true;
	}
	
	
	private AdvertisingView constructAdvertising()
	{
		Advertising advInfo = m_DB.getAdvertising();
		// Null when the database holds no advertising.
		return advInfo != null ? new AdvertisingView(this, advInfo) : null;
	}
	
	
	private void startDownloadGuide(Region region, boolean updating)
	{
		Log.i(getClass().getSimpleName(), "Starting" + (updating ? " update " : " download ") + "Guide, clicked item: " + region.getId());
		
		// Using the region id as the download id lets the later callbacks find this region's view.
		m_DC.start
		(
			this,
			region.getId(),
			new GuideRequest(region.getRestUrl()),
			new GuideResponse(updating)
		);
	}
	
	
	/* Restarts activity, keeping the currently shown page. */
	private void refreshRegionView()
	{
		// Stored so that onCreate of the restarted activity reopens this page.
		keepedState = m_Pager.getCurrentItem();
		Intent i = getIntent();
		finish();
		startActivity(i);
	}
}
