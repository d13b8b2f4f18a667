package com.jaltavio.itaka.region;

import java.util.List;

/**
 * Tables of the owned regions and of the server's list waiting to be merged (same columns).
 */
public interface RegionTable
{
	Region getRegionById(int regionId);
	/**
	 * true selects the server's list waiting to be merged, false the owned regions.
	 */
	List<Region> getRegions(boolean temporaryOnes);
	List<Integer> getRegionsIds(boolean temporaryOnes);
	void markRegion(int id, int newVersion);
	int delRegion(int id);
	void delRegions(boolean temporaryOnes);
}
