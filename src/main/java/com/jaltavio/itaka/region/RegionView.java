/*
 * Builds one region row from list_view_region and keeps its buttons in step with the region's
 * download state. The constructor fills the thumbnail and name, wires the row and its three
 * buttons to one click listener, and starts in Downloaded or Downloadable depending on whether the
 * region has a guide. The owner then drives a download through setState, setProgressMax and
 * setProgress, and compareTo lets a list of rows be sorted.
 */
package com.jaltavio.itaka.region;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltavio.itaka.R;

/**
 * One row of {@link RegionScrollerView}: thumbnail, name, and the buttons or the progress of the
 * region's guide download, depending on its {@link RegionState}.
 */
public class RegionView extends LinearLayout implements Comparable<RegionView>
{
	public interface RegionViewListener
	{
		/**
		 * updating is true only for the update button, so clicks on the row, open and cancel
		 * arrive identical and only the row's state tells them apart.
		 */
		public void onRegionViewClick(int regionId, boolean updating);
	}
	
	private Region             m_Region;
	private RegionViewListener m_Listener;
	private RegionState        m_State;
	/**
	 * Copy of the region's update flag, cleared here when a download finishes so the update button
	 * hides without the region being reloaded.
	 */
	private boolean            m_Update;
	private View               m_LayoutDownload;
	private ProgressBar        m_Progress;
	private Button             m_BtnOpen;
	private View               m_BtnCancel;
	private View               m_BtnUpdate;
	
	/** Clicks on the row or its buttons; only the update button reports updating. */
	private final OnClickListener m_ClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			m_Listener.onRegionViewClick(m_Region.getId(), v == m_BtnUpdate);
		}
	};
	
	
	public RegionView(Context context, RegionViewListener listener, Region region)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_view_region, this);
		
		m_Region   = region;
		m_Listener = listener;
		m_Update   = region.getUpdateFlag();
		
		((ImageView) findViewById(R.id.regionViewImgThumb)).setImageBitmap(region.getImageBitmap());
		((TextView) findViewById(R.id.regionViewTxtLabel)).setText(region.getName());
		m_LayoutDownload = findViewById(R.id.regionViewLayoutDownload);
		// The bar is taken as the first child of its container, so the layout must keep it first.
		m_Progress       = (ProgressBar) ((ViewGroup) findViewById(R.id.regionViewLayoutDownloadProgress)).getChildAt(0);
		m_BtnOpen        = (Button) findViewById(R.id.regionViewBtnOpen);
		m_BtnCancel      = findViewById(R.id.regionViewBtnCancel);
		m_BtnUpdate      = findViewById(R.id.regionViewBtnUpdate);
		
		findViewById(R.id.regionViewContainer).setOnClickListener(m_ClickListener);
		m_BtnOpen.setOnClickListener(m_ClickListener);
		m_BtnCancel.setOnClickListener(m_ClickListener);
		m_BtnUpdate.setOnClickListener(m_ClickListener);
		
		setState(region.hasGuide() ? RegionState.Downloaded : RegionState.Downloadable);
	}
	
	
	/**
	 * Cancel and the progress layout show only while Downloading, the open button otherwise,
	 * labelled open when Downloaded and download when not; update shows only when Downloaded with
	 * the flag still set.
	 */
	public void setState(RegionState state)
	{
		// A download that ends Downloaded stored a new guide, which clears the update flag.
		if (m_State == RegionState.Downloading && state == RegionState.Downloaded)
			m_Update = false;
		
		m_State = state;
		boolean downloading = (state == RegionState.Downloading);
		m_LayoutDownload.setVisibility(downloading ? VISIBLE : GONE);
		m_BtnCancel.setVisibility(downloading ? VISIBLE : GONE);
		m_BtnOpen.setVisibility(downloading ? GONE : VISIBLE);
		m_BtnOpen.setText(state == RegionState.Downloaded ? R.string.region_open : R.string.region_download);
		m_BtnUpdate.setVisibility(state == RegionState.Downloaded && m_Update ? VISIBLE : GONE);
	}
	
	public RegionState getState()
	{
		return m_State;
	}
	
	public void setProgressMax(int max)
	{
		m_Progress.setMax(max);
	}
	
	public void setProgress(int progress)
	{
		m_Progress.setProgress(progress);
	}
	
	
	/** Regions with a guide come first, each group ordered by name. */
	@Override
	public int compareTo(RegionView other)
	{
		boolean mine   = (m_State == RegionState.Downloaded);
		boolean theirs = (other.m_State == RegionState.Downloaded);
		
		if (mine != theirs)
			return mine ? -1 : 1;
		
		return m_Region.getName().compareTo(other.m_Region.getName());
	}
}
