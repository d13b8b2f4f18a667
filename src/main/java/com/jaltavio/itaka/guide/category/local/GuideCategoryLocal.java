/*
 * Collects one region's local guide data, a map download and a list of locations, and writes it to
 * the database. The parser fills it through setMapUrl and addLocation. store then inserts the
 * Local row with the map bytes and one Location row per added location in insertion order, and
 * finally records the new id in the guide's Local_id column.
 */
package com.jaltavio.itaka.guide.category.local;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.guide.category.GuideCategory;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.misc.Point2D;

import java.util.LinkedList;
import java.util.List;

public class GuideCategoryLocal extends GuideCategory
{

	//--PUBLIC-CONSTANTS--

	public final static String CATEGORY_NAME_INTERNAL = "local";

	//--PRIVATES-CONSTANTS--

	private final static int PRIORITY = 20;

	//--PRIVATE-OBJECTS--

	private List<Location>	m_Locations = new LinkedList<Location>();
	private ByteBuilder		m_MapBuffer = new ByteBuilder();

	//--CONSTRUCTORS--

	public GuideCategoryLocal()
	{
		super(CATEGORY_NAME_INTERNAL,"generic guide category",PRIORITY);
	}
	
	public GuideCategoryLocal(String categoryVisibleName)
	{
		super(CATEGORY_NAME_INTERNAL,categoryVisibleName,PRIORITY);
	}

	//--PUBLIC-METHODS--
	
	public void setMapUrl(String mapUrl)
	{
		// A null or empty url registers nothing, so store writes whatever m_MapBuffer already
		// holds.
		if ((mapUrl != null) && (mapUrl.length() > 0))
			addDownloadable(mapUrl,m_MapBuffer);
	}
	
	public void addLocation(String name,boolean isDefault,double lat,double lon,int mapX,int mapY,Point2D rectTopLeft,Point2D rectBottomRight,String content)
	{
		m_Locations.add(new Location(name,isDefault,lat,lon,rectTopLeft,rectBottomRight,content));
	}
	
	/**
	 * Returns the first location flagged as default, in insertion order, or null when none is
	 * flagged.
	 */
	public Location getLocationDefault()
	{
		for (Location l: m_Locations)
			if (l.isDefault())
				return l;
		return null;
	}
	
	//--OVERRIDES--

	@Override
	public int getSideIconResourceId()
	{
		return R.drawable.sideicon_guide_local;
	}
	
	@Override
	public long store(Database db, long guideId)
	{
		// The Local row is inserted first because its id is the parent key for every location row
		// and the value stored in the guide's Local_id column.
		long localId = db.addLocal(getName(), getNameInternal(), m_MapBuffer.get());
		for (Location loc: m_Locations)
			db.addLocalLocation(localId,loc);
		db.updateGuideIdOf(guideId,"Local_id",localId);
		return localId;
	}
	
	@Override
	public Intent getIntent(Context context)
	{
		return new Intent(context,LocalActivity.class);
	}

}
