package com.jaltavio.itaka.shakefind;

import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;

import java.util.LinkedList;
import java.util.List;

/**
 * Offers of one region; photos are not downloaded with the list.
 */
public class ShakeFindResponse extends ResponseBase
{
	/**
	 * Offers keep the order in which the parser added them.
	 */
	private List<ShakeFind> m_Shakes = new LinkedList<ShakeFind>();

	public ShakeFindResponse()
	{
		super(ShakeFindParser.KEY);
	}

	public void addShake(ShakeFind shake)
	{
		m_Shakes.add(shake);
	}

	/** Replaces the offers cached for the region given as regionId. */
	@Override
	public boolean store(Database db, int regionId)
	{
		return db.updateShakes(regionId, m_Shakes);
	}
}
