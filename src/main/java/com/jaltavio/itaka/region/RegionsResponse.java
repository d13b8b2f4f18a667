package com.jaltavio.itaka.region;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ByteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's region list; each thumbnail is downloaded into its region's buffer.
 */
public class RegionsResponse extends ResponseBase
{
	private List<Region> m_Regions = new ArrayList<Region>();

	public RegionsResponse()
	{
		super(RegionsParser.KEY);
	}

	/** The image URL is kept as well, since default regions read it as an asset path. */
	public void addRegion(int id, int version, String name, String imageUrl, String restUrl)
	{
		ByteBuilder imageBuffer = new ByteBuilder();
		Region r = new Region(id, version, name, imageBuffer, restUrl);
		r.setImageUrl(imageUrl);
		m_Regions.add(r);
		// Queues the thumbnail download into the buffer the region holds, sized to the list row
		// dimensions.
		addDownloadable(imageUrl, imageBuffer, R.dimen.widthListViewRegion, R.dimen.heightListViewItem);
	}

	public List<Region> getRegions()
	{
		return m_Regions;
	}

	public int getRegionCount()
	{
		return m_Regions.size();
	}

	public Region getRegion(int index)
	{
		return m_Regions.get(index);
	}

	/** Replaces the temporary regions, which RegionActivity merges later. */
	@Override
	public boolean store(Database db, int extraParam)
	{
		// All temporary regions are deleted first. If an insert fails, false is returned and the
		// regions stored before it stay.
		db.delRegions(true);
		for (Region r : m_Regions)
		{
			if (!db.addRegion(r, true))
				return false;
		}
		return true;
	}
}
