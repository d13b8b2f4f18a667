/*
 * Represents a guide location: Place data plus HTML content. Static helpers pick the default entry
 * or measure straight-line distances in meters through android.location.Location.
 */
package com.jaltavio.itaka.guide.category.local;

import com.jaltavio.itaka.misc.Point2D;

import java.util.List;

public class Location extends Place
{
	
	//--OBJECTS--
	
	StringBuilder m_Content; 
	
	//--CONSTRUCTORS--
	
	public Location(String name,boolean isDefault,double gpsLat,double gpsLon,Point2D rectTopLeft,Point2D rectBottomRight,StringBuilder contentBuffer)
	{
		super(name,isDefault,gpsLat,gpsLon,rectTopLeft,rectBottomRight);
		// Keeps the caller's builder itself, so later appends to it show up in getContent.
		m_Content = contentBuffer;
	}
	
	public Location(String name,boolean isDefault,double gpsLat,double gpsLon,Point2D rectTopLeft,Point2D rectBottomRight,String content)
	{
		super(name,isDefault,gpsLat,gpsLon,rectTopLeft,rectBottomRight);
		// Copies the text. content must be non-null, since the StringBuilder constructor throws on
		// null.
		m_Content = new StringBuilder(content);
	}
	
	//--PUBLIC-METHODS--
	
	public String getContent()
	{
		// Null only when the first constructor was given a null builder.
		return(m_Content != null ? m_Content.toString() : null);
	}

	//--STATIC-METHODS--
	
	public static Location getDefault(List<Location> locations)
	{
		for (Location l : locations)
			if (l.isDefault())
				return l;
		return null;
	}
	
	public static float getDistanceBetween(Location from,Location to)
	{
		android.location.Location fromPoint = new android.location.Location("");
		fromPoint.setLatitude(from.getLAT());
		fromPoint.setLongitude(from.getLON());
		android.location.Location toPoint = new android.location.Location("");
		toPoint.setLatitude(to.getLAT());
		toPoint.setLongitude(to.getLON());
		return fromPoint.distanceTo(toPoint);
	}
	
	/**
	 *	locations - list of locations to search through
	 *	currentPlace - function searches for closest location to 'current place'
	 */
	public static int getClosestTo(android.location.Location currentPlace,List<Location> locations)
	{
		// A linear scan returns the index of the nearest location, or -1 for an empty list. The
		// strict comparison keeps the first of equal distances, so distances 500, 200, 200 give
		// index 1.
		int minimumIndex = -1;
		float fromCurrentToAny,minimum = Float.MAX_VALUE;
		Location anyLoc;
		android.location.Location anyPoint;
		for (int i=0 ; i<locations.size() ; ++i)
		{
			anyLoc = locations.get(i);
			anyPoint = new android.location.Location(anyLoc.getName());
			anyPoint.setLatitude(anyLoc.getLAT());
			anyPoint.setLongitude(anyLoc.getLON());
			fromCurrentToAny = currentPlace.distanceTo(anyPoint);
			if (fromCurrentToAny < minimum)
			{
				minimum = fromCurrentToAny;
				minimumIndex = i;
			}
		}
		return minimumIndex;
	}
	
}
