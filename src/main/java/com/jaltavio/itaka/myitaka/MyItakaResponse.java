/*
 * Holds one parsed server reply for the booking area: categories keyed by internal name, plus
 * booking, offer, guide and default-place fields filled through setters. Parsers add categories.
 * mergeDownloadables gathers each category's download jobs into the inherited list. store clears
 * the previous data and then writes every category and the joined name list inside one
 * transaction. Categories come back in hash order, so callers that need priority order must sort
 * them.
 */
package com.jaltavio.itaka.myitaka;

import android.util.Log;

import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MyItakaResponse extends ResponseBase
{
	private static final String	TAG					= "MyItakaResponse";


	/**
	 * The Hashtable keeps one category per internal name; a second add under the same name
	 * replaces the first.
	 */
	private Hashtable<String, MyItakaCategory>	m_Categories	= new Hashtable<String, MyItakaCategory>();
	private String								m_BookingStatus;
	private String								m_BookingNumber;
	private String								m_OfferCode;
	private String								m_GuideUrl;
	private int									m_GuideId;
	private String								m_DefaultPlaceName;
	private int m_DefaultPlaceGuideId;


	public MyItakaResponse( )
	{
		super( "myItaka" );
	}


	public boolean addCategory( MyItakaCategory category )
	{
		// put returns the previous value, so this is true for a new name and false when an
		// existing category was replaced.
		return m_Categories.put( category.getNameInternal(), category ) == null;
	}



	public List<MyItakaCategory> getCategories( )
	{
		List<MyItakaCategory> result = new ArrayList<MyItakaCategory>( m_Categories.size() );
		Enumeration<String> e = m_Categories.keys();
		while( e.hasMoreElements() )
		{
			MyItakaCategory category = m_Categories.get( e.nextElement() );
			if( category != null )
			{
				result.add( category );
			}
		}
		return result;
	}



	@Override
	public void mergeDownloadables( )
	{
		Enumeration<String> e = m_Categories.keys();
		while( e.hasMoreElements() )
		{
			String categoryName = e.nextElement();
			MyItakaCategory category = m_Categories.get( categoryName );
			// Categories are added in key enumeration order, so the resulting download order is
			// not fixed between runs.
			m_Downloadables.addAll( category.getDownloadables() );
		}
	}



	@Override
	public boolean store( Database db, int storeId )
	{
		boolean success = true;
		db.beginTransaction();
		// Deleting and writing in the same transaction means a failed write leaves the old data in
		// place rather than a half-cleared set.
		db.delMyItaka();

		StringBuilder builder = new StringBuilder();
		Enumeration<String> e = m_Categories.keys();
		while( e.hasMoreElements() )
		{
			MyItakaCategory category = m_Categories.get( e.nextElement() );
			Log.i( TAG, "Storing category " + category.getNameInternal() );
			if( category.store( db ) )
			{
				// Each name is followed by the separator, so categories "A" and "B" give "A~B~",
				// trailing separator included.
				builder.append( category.getNameInternal() + MyItakaCategory.SEPARATOR );
			} else
			{
				Log.e( TAG, "Storing failed" );
				success = false;
				// Stops at the first failing category, and the name list is then never written.
				break;
			}
		}

		if( success )
		{
			// If writing the name list fails, the transaction is not marked successful and is
			// rolled back, and the method returns false.
			success = db.addMyItakaCategories( builder.toString() );
			if( success )
			{
				db.setTransactionSuccessful();
			}
		}
		db.endTransaction();
		return success;
	}



	public void setBookingStatus( String bookingStatus )
	{
		m_BookingStatus = bookingStatus;
	}



	public String getBookingStatus( )
	{
		return m_BookingStatus;
	}



	public void setBookingNumber( String bookingNumber )
	{
		m_BookingNumber = bookingNumber;
	}



	public String getBookingNumber( )
	{
		return m_BookingNumber;
	}



	public void setGuideUrl( String guideUrl )
	{
		m_GuideUrl = guideUrl;
	}



	public String getGuideUrl( )
	{
		return m_GuideUrl;
	}



	public void setGuideId( int guideId )
	{
		m_GuideId = guideId;
	}
	public void setDefaultPlaceGuideId( int guideId )
	{
		m_DefaultPlaceGuideId = guideId;
	}
	public int getDefaultPlaceGuideId( )
	{
		return m_DefaultPlaceGuideId;
	}



	public int getGuideId( )
	{
		return m_GuideId;
	}



	public void setDefaultPlaceName( String defaultPlaceName )
	{
		// Stored trimmed, so "  Rome " is kept as "Rome".
		m_DefaultPlaceName = defaultPlaceName.trim( );
	}



	public String getDefaultPlaceName( )
	{
		return m_DefaultPlaceName;
	}



	public String getOfferCode( )
	{
		return m_OfferCode;
	}



	public void setOfferCode( String m_OfferCode )
	{
		this.m_OfferCode = m_OfferCode;
	}

}
