/*
 * Main booking screen. It shows the guide's region name, builds one list row per stored category
 * plus a trips category that is always added, and lets the user open a category, the settings or
 * the survey. Rows are sorted by ascending priority, and each click asks the category for its
 * intent and adds the visible name and a bus-trip flag. Settings are started for a result, and
 * RESULT_OK (logout) switches to the login screen. Back and the top bar's left button both return
 * to the region screen.
 */
package com.jaltavio.itaka.myitaka.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.guide.Guide;
import com.jaltavio.itaka.misc.DateTimeUtils;
import com.jaltavio.itaka.myitaka.MyItakaLoginActivity;
import com.jaltavio.itaka.myitaka.MyItakaSettingsActivity;
import com.jaltavio.itaka.myitaka.category.flights.MyItakaCategoryFlights;
import com.jaltavio.itaka.myitaka.category.survey.SurveyActivity;
import com.jaltavio.itaka.myitaka.category.trips.MyItakaCategoryTrips;
import com.jaltavio.itaka.region.RegionActivity;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;
import com.jaltavio.itaka.widgets.list.RegularListViewItemView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MyItakaCategoryActivity extends ActivityBase
{
	private static final String	TAG						= "MyItakaCategoryActivity";
	/**
	 * Request code for the settings screen, matched again in onActivityResult.
	 */
	public final static int		LOGOUT					= 0;
	private TextView			m_TxtRegion;
	private LinearLayout		m_BtnOpinion;
	private ImageButton			m_BtnSettings;
	private LinearLayout		m_Container;
	private List<MyItakaCategory>	m_Categories;



	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_myitaka_category );

		setTopBar( ItakaButtonEnum.MainPage, ItakaButtonEnum.NULL );
		setBookingBar( getPersistency().loadString( "MYITAKA_BOOKING_NUMBER" ),
				getPersistency().loadString( "MYITAKA_BOOKING_STATUS" ) );

		m_TxtRegion = (TextView) findViewById( R.id.activityMyItakaCategory_TxtRegion );
		m_BtnOpinion = (LinearLayout)findViewById( R.id.activityMyItakaCategory_BtnOpinion );

		m_BtnSettings = (ImageButton) findViewById( R.id.activityMyItakaCategory_BtnSettings );
		m_Container = (LinearLayout) findViewById( R.id.activityMyItakaCategory_Container );

		// The region label comes from the guide whose id was saved under MYITAKA_GUIDE_ID.
		Guide g = m_DB.getGuide( getCore().getPersistency().loadInt( "MYITAKA_GUIDE_ID" ) );
		m_TxtRegion.setText( g.getName() );

	    m_Categories = m_DB.getMyItakaCategories();
	    
		// The trips category is not part of the stored list, so it is appended on every creation.
		m_Categories.add( new MyItakaCategoryTrips() );
		// compareTo subtracts priorities, so lower values come first: priorities 3, 1, 2 display
		// as 1, 2, 3.
		Collections.sort( m_Categories );
	    
		for( final MyItakaCategory category : m_Categories )
		{
			boolean isBusTrip = false;
			int iconResourceId = category.getIconResourceId();
			if (category instanceof MyItakaCategoryFlights)
			{
				MyItakaCategoryFlights myItakaCategoryFlight = (MyItakaCategoryFlights) category;
				String offerCode = getPersistency().loadString("MYITAKA_OFFER_CODE");
				if (offerCode != null && offerCode.length() > 0)
				{
					// Only the first character is tested, ignoring case, so codes "X12" and "x9"
					// both mark a bus trip; a null or empty code leaves the flights row unchanged.
					if (offerCode.substring(0, 1).equalsIgnoreCase( "x" ))
					{
						isBusTrip = true;
						// setName changes the category object itself, so the click handler later
						// sends the timetable name as CATEGORY_NAME.
						myItakaCategoryFlight.setName(myItakaCategoryFlight.getNameTimeTable());
						iconResourceId = myItakaCategoryFlight.getIconTimeTableId();
					}
				}
			}
			// Copied into a final local so the click listener created in this iteration can
			// capture it.
			final boolean finalIsBus = isBusTrip;
			
			// Bus (code "x...") has no flights
			final RegularListViewItemView item = new RegularListViewItemView( this );
			item.setLook( iconResourceId, category.getName() );
			item.setOnClickListener( new OnClickListener( )
			{
				@Override
				public void onClick( View v )
				{
					Intent launcher = category.getIntent( getBaseContext() );
					// A null intent means the category is not ready to launch, so the click only
					// logs a warning.
					if( launcher != null )
					{
						launcher.putExtra("CATEGORY_NAME", category.getName());
						launcher.putExtra("BUS_TRIP", finalIsBus);
						startActivity( launcher );
					} else
					{
						Log.w( TAG, "Can't launch category: " + category.getNameInternal());
					}
				}
			} );
			m_Container.addView( item );
			// Every row is followed by a divider, the last one included.
			m_Container.addView( constructDividerHorizontal() );
		}

		m_BtnSettings.setOnClickListener( new OnClickListener( )
		{
			@Override
			public void onClick( View v )
			{
				 Intent launcher = new Intent(MyItakaCategoryActivity.this, MyItakaSettingsActivity.class);
				 startActivityForResult(launcher, LOGOUT);
			}
		} );

	}

	@Override
	protected void onResume( )
	{
		super.onResume();

		// -1 stands for no stored return date, which still passes the days <= 0 test below.
		int days = -1;
		String tripReturn = getPersistency().loadString( "MYITAKA_DATE_RETURN" );
		if( tripReturn != null )
		{
			Calendar tripReturnCalendar = DateTimeUtils.getCalendar( "dd-MM-yyyy", tripReturn );
			days = DateTimeUtils.daysFromNow( tripReturnCalendar );
		}

		boolean surveyCompleted = getPersistency().loadBool( "SURVEY_COMPLETED" );

		// The opinion button works only while the survey is unfinished and either daysFromNow
		// gives zero or less or no return date is stored.
		if( !surveyCompleted && days <= 0 )
		{
			m_BtnOpinion.setEnabled(true);
			// The listener is set on every resume that enables the button; setting it again just
			// replaces the earlier one.
			m_BtnOpinion.setOnClickListener( new OnClickListener( )
			{
				@Override
				public void onClick( View v )
				{
					Intent launcher = new Intent( MyItakaCategoryActivity.this, SurveyActivity.class );
					startActivity( launcher );
				}
			} );
		} else
		{
			m_BtnOpinion.setEnabled(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    switch (requestCode)
	    {
		    case LOGOUT:
		    	// Settings returns RESULT_OK only after a logout, so this opens the login screen
		    	// and finishes this one; any other result keeps the screen.
		    	if (resultCode == RESULT_OK)
		    	{
		    		Intent launcher = new Intent( this, MyItakaLoginActivity.class );
					startActivity( launcher );
					finish();
		    	}
		    	break;
	    }
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result = false;
		
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			Intent launcher = new Intent( this, RegionActivity.class );
			// CLEAR_TOP reuses an existing region screen in the task and closes the activities
			// above it, this one included.
			launcher.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( launcher );
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			result = true;
		}
		else
		{
			result = super.onKeyDown( keyCode, event );
		}
		
		return result;
	}
	
	@Override
	public void onTopBarButtonClick( int viewId )
	{
		// Other top bar buttons are ignored here.
		if( viewId == R.id.topBarBtnLeft )
		{
			Intent launcher = new Intent( this, RegionActivity.class );
			launcher.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( launcher );
		}
	}
	
}
