package com.jaltavio.itaka.shakefind;

import java.util.List;

/**
 * Offers cached per region; the download time is kept in the region's Guide row.
 */
public interface ShakeFindTable
{
	boolean updateShakes(int regionId, List<ShakeFind> shakes);
	List<ShakeFind> getShakes(int regionId);
	int getShakesCount(int regionId);
	/**
	 * Returns the text given to setShakesTimestamp; ShakeFindActivity writes yyyy-MM-dd.
	 */
	String getShakesTimestamp(int regionId);
	boolean setShakesTimestamp(int regionId, String timestamp);
}
