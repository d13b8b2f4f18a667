/*
 * Maps internal category names to one prototype instance of each of the seven built-in booking
 * categories, which the constructor registers. Lookup returns the registered object itself, so
 * every caller asking for the same name shares one instance. Unknown names return null.
 */
package com.jaltavio.itaka.myitaka.category;

import com.jaltavio.itaka.myitaka.category.flights.MyItakaCategoryFlights;
import com.jaltavio.itaka.myitaka.category.hotel.MyItakaCategoryHotel;
import com.jaltavio.itaka.myitaka.category.participants.MyItakaCategoryParticipants;
import com.jaltavio.itaka.myitaka.category.payment.MyItakaCategoryPayment;
import com.jaltavio.itaka.myitaka.category.practical.MyItakaCategoryPractical;
import com.jaltavio.itaka.myitaka.category.survey.MyItakaCategorySurvey;
import com.jaltavio.itaka.myitaka.category.telephones.MyItakaCategoryTelephones;

import java.util.HashMap;

public final class MyItakaCategoryFactory
{
	private HashMap<String, MyItakaCategory>	m_Map	= new HashMap<String, MyItakaCategory>();



	public MyItakaCategoryFactory( )
	{
		registerClass( new MyItakaCategoryTelephones() );
		registerClass( new MyItakaCategoryParticipants() );
		registerClass( new MyItakaCategoryPayment() );
		registerClass( new MyItakaCategoryFlights() );
		registerClass( new MyItakaCategoryPractical() );
		registerClass( new MyItakaCategoryHotel() );
		registerClass( new MyItakaCategorySurvey() );
	}



	private void registerClass( MyItakaCategory category )
	{
		// put returns any earlier value under the name, so two categories with the same internal
		// name make construction throw IllegalStateException.
		if( m_Map.put( category.getNameInternal(), category ) != null )
		{
			throw new IllegalStateException( "Class already registered" );
		}
	}



	public MyItakaCategory getCategory( String internalCategoryName )
	{
		return m_Map.get( internalCategoryName );
	}
}
