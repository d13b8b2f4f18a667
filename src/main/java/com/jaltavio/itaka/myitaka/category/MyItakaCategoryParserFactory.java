/*
 * Maps each server-side category name, as reported by getCategoryName, to one parser instance for
 * each of the seven built-in categories. Response handling looks up the parser for a category key
 * and gets the same parser object every time. A name with no registered parser returns null.
 */
package com.jaltavio.itaka.myitaka.category;

import com.jaltavio.itaka.myitaka.category.flights.MyItakaCategoryFlightsParser;
import com.jaltavio.itaka.myitaka.category.hotel.MyItakaCategoryHotelParser;
import com.jaltavio.itaka.myitaka.category.participants.MyItakaCategoryParticipantsParser;
import com.jaltavio.itaka.myitaka.category.payment.MyItakaCategoryPaymentParser;
import com.jaltavio.itaka.myitaka.category.practical.MyItakaCategoryPracticalParser;
import com.jaltavio.itaka.myitaka.category.survey.MyItakaCategorySurveyParser;
import com.jaltavio.itaka.myitaka.category.telephones.MyItakaCategoryTelephonesParser;

import java.util.HashMap;

public final class MyItakaCategoryParserFactory
{
	private HashMap<String, MyItakaCategoryParser>	m_Map							= new HashMap<String, MyItakaCategoryParser>();



	public MyItakaCategoryParserFactory( )
	{
		registerClass( new MyItakaCategoryTelephonesParser() );
		registerClass( new MyItakaCategoryParticipantsParser() );
		registerClass( new MyItakaCategoryPaymentParser() );
		registerClass( new MyItakaCategoryFlightsParser() );
		registerClass( new MyItakaCategoryPracticalParser() );
		registerClass( new MyItakaCategoryHotelParser() );
		registerClass( new MyItakaCategorySurveyParser() );
	}



	private void registerClass( MyItakaCategoryParser parser )
	{
		// A duplicate server name makes put return the earlier parser, so construction fails with
		// IllegalStateException instead of silently replacing it.
		if( m_Map.put( parser.getCategoryName(), parser ) != null )
		{
			throw new IllegalStateException( "Class already registered" );
		}
	}



	public MyItakaCategoryParser getParser( String categoryName )
	{
		return m_Map.get( categoryName );
	}
}
