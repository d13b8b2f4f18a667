/*
 * Logs into a booking through two chained downloads, then opens the booking screens. Tapping login
 * fills the booking number, surname and chosen date into a URL template and starts the first
 * download. m_State records the running phase, and its ordinal is the operation id passed to m_DC.
 * A stored first response supplies the guide URL for the second download, and a stored guide
 * response triggers saving credentials, hotel position, return date and survey URL. Download or
 * store failures, a cancelled progress dialog and message box callbacks all reset the state to
 * Idle and re-enable the form.
 */
package com.jaltavio.itaka.myitaka;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.guide.Guide;
import com.jaltavio.itaka.guide.GuideRequest;
import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;
import com.jaltavio.itaka.myitaka.category.flights.Flight;
import com.jaltavio.itaka.myitaka.category.hotel.HotelInfo;
import com.jaltavio.itaka.myitaka.category.survey.Survey;
import com.jaltavio.itaka.myitaka.category.trips.TripsActivity;
import com.jaltavio.itaka.region.Region;
import com.jaltavio.itaka.region.RegionActivity;
import com.jaltavio.itaka.service.approach.ApproachController;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyItakaLoginActivity extends ActivityBase
{
	/**
	 * Ordinals (Idle 0, DownloadingMyItaka 1, DownloadingGuide 2) serve as operation ids, so
	 * reordering the constants changes those ids.
	 */
	private enum WorkState
	{
		Idle, DownloadingMyItaka, DownloadingGuide
	}

	private ProgressBar							m_Progress;
	private EditText							m_EditBooking;
	private EditText							m_EditSurname;
	private EditText							m_EditDate;
	private ImageView							m_BtnCalendar;
	private Button								m_BtnLogin;
	/**
	 * m_Day, m_Month and m_Year hold the chosen date. m_Month is zero-based as in Calendar, so
	 * March is 2.
	 */
	private int									m_Day;
	private int									m_Month;
	private int									m_Year;
	private String								m_RestUrl;
	private String								m_ShakeFindUrl;
	private String								m_RegionName;
	/**
	 * Set when the first download is stored. The guide phase reads the booking number, offer code,
	 * guide ids and default place from it, so it must stay set between the two phases.
	 */
	private MyItakaResponse						m_ResponseMyItaka;
	private int									m_RegionId;
	private boolean								m_GotoTrips;
	private String								m_CategoryName;
	private WorkState							m_State = WorkState.Idle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myitaka_login);
		setTopBar(ItakaButtonEnum.MainPage, ItakaButtonEnum.NULL);
		setTitleBar(0, getString(R.string.myitaka_login));
		// extract the data
		m_GotoTrips = getIntent().getBooleanExtra("GOTO_TRIPS", false);
		// -1 means no region was passed. Only a non-negative id triggers the region and guide
		// lookups below.
		m_RegionId = getIntent().getIntExtra("REGION_ID", -1);
		m_CategoryName = getIntent().getStringExtra("CATEGORY_NAME");
		if ( m_RegionId > -1 )
		{
			Region region = m_DB.getRegionById(m_RegionId);
			Guide guide = m_DB.getGuide(m_RegionId);
			m_ShakeFindUrl = guide.getShakeFindUrl();
			m_RegionName = region.getName();
		}

		m_BtnLogin = (Button) findViewById(R.id.activityMyItakaLogin_Btn);
		m_Progress = (ProgressBar) findViewById(R.id.activityMyItakaLogin_Progress);
		m_EditBooking = (EditText) findViewById(R.id.activityMyItakaLogin_EditBooking);
		m_EditSurname = (EditText) findViewById(R.id.activityMyItakaLogin_EditSurname);
		m_EditDate = (EditText) findViewById(R.id.activityMyItakaLogin_EditDate);
		m_EditDate.setOnClickListener(m_OnCalendarClickListener);
		m_BtnCalendar = (ImageView) findViewById(R.id.activityMyItakaLogin_BtnCalendar);
		m_BtnCalendar.setOnClickListener(m_OnCalendarClickListener);
		m_BtnLogin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				m_RestUrl = m_DB.getConfigUrls().getUrlMyItaka();
				// User input is URL-encoded, so spaces or reserved characters stay part of their
				// value.
				m_RestUrl = m_RestUrl.replace("{bookingNumber}", Uri.encode(m_EditBooking.getText().toString()));
				m_RestUrl = m_RestUrl.replace("{name}", Uri.encode(m_EditSurname.getText().toString()));
				// The date is not URL-encoded because getDate produces only digits and dashes.
				m_RestUrl = m_RestUrl.replace("{date}", getDate());
				startDownloadMyItaka(m_RestUrl);
			}
		});

		// init date to today
		final Calendar c = Calendar.getInstance();
		m_Day = c.get(Calendar.DAY_OF_MONTH);
		m_Month = c.get(Calendar.MONTH);
		m_Year = c.get(Calendar.YEAR);
		displayDate();
	}
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Any id yields a date picker seeded with the current fields, so it opens on the last
		// chosen date, which is today at first.
		return new DatePickerDialog(this, m_DateSetListener, m_Year, m_Month, m_Day);
	}
	private final DatePickerDialog.OnDateSetListener	m_DateSetListener	= new DatePickerDialog.OnDateSetListener()
														{
															public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
															{
																// Stores the picked date and refreshes the field.
																// monthOfYear is zero-based, which matches m_Month.
																m_Day = dayOfMonth;
																m_Month = monthOfYear;
																m_Year = year;
																displayDate();
															}
														};
	private final View.OnClickListener	m_OnCalendarClickListener	= new View.OnClickListener()
														{
															public void onClick(View view)
															{
																// Both the date field and the calendar icon use this
																// listener, so tapping either one opens dialog 0.
																showDialog(0);
															}
														};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// While a download is running, Back stops it by its operation id, resets the state and
			// consumes the key, so the screen stays open. When the state is Idle, Back behaves as
			// usual.
			if ( m_State != WorkState.Idle )
			{
				m_DC.stop(this, m_State.ordinal());
				m_State = WorkState.Idle;
				return true;
			}
		}
		return super.onKeyDown(keyCode, msg);
	}
	@Override
	public void onDownloadOperationBegin(int operationId, int maxSteps)
	{
		// The first phase locks the form and shows the inline spinner. The guide phase swaps that
		// spinner for a progress dialog sized to maxSteps.
		switch (m_State)
		{
			case DownloadingMyItaka:
				lockUi();
				break;
			case DownloadingGuide:
				m_Progress.setVisibility(View.GONE);
				progressBarShow(R.string.please_wait, maxSteps, true);
				break;
			default:
				break;
		}
	}
	@Override
	public void onDownloadOperationProgress(int operationId, int count)
	{
		switch (m_State)
		{
			case DownloadingGuide:
				progressBarSetProgress(count);
				break;
			default:
				break;
		}
	}
	@Override
	public void onDownloadOperationEnd(int operationId, Handler.HandlerStatus status, ResponseBase response)
	{
		// A stored first response chains into the guide download and returns with the form still
		// locked. A stored guide response persists data, opens the next screen and returns. A
		// store failure shows a toast and a download failure is logged; both fall through to
		// unlockUi.
		if ( downloadCompleted(status, response) == true )
		{
			Log.i(getClass().getSimpleName(), "Download " + operationId + " finished with success, state is: " + m_State);
			if ( response.store(m_DB, 0) == true )
			{
				switch (m_State)
				{
					case DownloadingMyItaka:
						m_ResponseMyItaka = (MyItakaResponse) response;
						startDownloadGuide(m_ResponseMyItaka.getGuideUrl());
						return;
					case DownloadingGuide:
						// save credentials
						getCredentials().set(m_ResponseMyItaka.getBookingNumber(), m_ResponseMyItaka.getBookingStatus(), m_EditSurname.getText().toString(), getDate());
						getPersistency().storeString("MYITAKA_REST_URL", m_RestUrl);
						getPersistency().storeString("MYITAKA_OFFER_CODE", m_ResponseMyItaka.getOfferCode());
						getPersistency().storeInt("MYITAKA_GUIDE_ID", m_ResponseMyItaka.getGuideId());
						final String defaultPlaceName = m_ResponseMyItaka.getDefaultPlaceName();
						// The default place name and its guide id are written only when the name
						// is non-empty.
						if ( defaultPlaceName != null && defaultPlaceName.length() > 0 )
						{
							getPersistency().storeString("MYITAKA_DEFAULT_PLACE_NAME", defaultPlaceName);
							getPersistency().storeInt("MYITAKA_DEFAULT_PLACE_GUIDE_ID", m_ResponseMyItaka.getDefaultPlaceGuideId());
						}
						// save hotel position and start the approach service
						HotelInfo hotelInfo = m_DB.getHotelInfo();
						// The approach service starts only when hotel info exists, and only after
						// its coordinates are stored under LATITUDE and LONGITUDE.
						if ( hotelInfo != null )
						{
							getPersistency().storeFloat("LATITUDE", hotelInfo.getLAT());
							getPersistency().storeFloat("LONGITUDE", hotelInfo.getLON());
							startService(new Intent(this, ApproachController.class));
						}
						// The return flight's dotted date is stored with dashes, e.g. 14.08.2015
						// becomes 14-08-2015.
						Flight flight = m_DB.getFlight(Flight.TYPE_RETURN);
						if ( flight != null )
						{
							String date = flight.getDate().replace('.', '-');
							getPersistency().storeString("MYITAKA_DATE_RETURN", date);
						} else
							Log.w(getClass().getSimpleName(), "Don't know return date from trip");
						Survey survey = m_DB.getSurvey();
						if ( survey != null )
						{
							// The survey URL is filled with the same booking number, surname and
							// date as the login. SURVEY_COMPLETED is reset to false.
							String restUrl = buildSurveyRestUrl(survey.getDataUrl(), m_ResponseMyItaka.getBookingNumber(), m_EditSurname.getText().toString(), getDate());
							m_DB.updateSurveyUrl(restUrl);
							getPersistency().storeBool("SURVEY_COMPLETED", false);
							getPersistency().storeString("SURVEY_REST_URL", restUrl);
						} else
							Log.w(getClass().getSimpleName(), "Got no Survey for this session");
						// jump to the right activity
						Intent launcher = null;
						// When opened with GOTO_TRIPS, the region and category extras read in
						// onCreate are forwarded to the trips screen; otherwise the category
						// screen opens. finish then removes the login screen from the back stack.
						if ( m_GotoTrips )
						{
							launcher = new Intent(this, TripsActivity.class);
							launcher.putExtra("GOTO_TRIPS", true);
							launcher.putExtra("CATEGORY_NAME", m_CategoryName);
							launcher.putExtra("REGION_ID", m_RegionId);
							launcher.putExtra("REGION_NAME", m_RegionName);
						} else
							launcher = new Intent(this, MyItakaCategoryActivity.class);
						startActivity(launcher);
						finish();
						return;
					default:
						return;
				}
			} else
				Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();
		} else
			Log.i(getClass().getSimpleName(), "Download " + operationId + " finished with failure, state is: " + m_State);
		unlockUi();
	}
	/**
	 * lockUi and unlockUi toggle the same five controls and the spinner. unlockUi also resets
	 * m_State, so every path that re-enables the form also marks the state Idle.
	 */
	private void lockUi()
	{
		m_BtnLogin.setEnabled(false);
		m_BtnLogin.setBackgroundColor(getResources().getColor(R.color.textDark));
		m_BtnCalendar.setEnabled(false);
		m_EditDate.setEnabled(false);
		m_EditBooking.setEnabled(false);
		m_EditSurname.setEnabled(false);
		m_Progress.setVisibility(View.VISIBLE);
	}
	private void unlockUi()
	{
		m_State = WorkState.Idle;
		m_BtnLogin.setEnabled(true);
		m_BtnLogin.setBackgroundColor(getResources().getColor(R.color.genericRed));
		m_BtnCalendar.setEnabled(true);
		m_EditDate.setEnabled(true);
		m_EditBooking.setEnabled(true);
		m_EditSurname.setEnabled(true);
		m_Progress.setVisibility(View.GONE);
	}
	@Override
	public void onMessageBoxButton(int id)
	{
		unlockUi();
	}
	@Override
	public void onMessageBoxCanceled()
	{
		unlockUi();
	}
	@Override
	public void onTopBarButtonClick(int buttonId)
	{
		// Only the left button is handled. It returns to RegionActivity, and
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of it in the
		// task.
		if ( buttonId == R.id.topBarBtnLeft )
		{
			Intent launcher = new Intent(this, RegionActivity.class);
			launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launcher);
		}
	}
	private String getDate()
	{
		// Joins the day, one-based month and year with dashes: 5 March 2015 has m_Month 2 and
		// gives 05-03-2015. Day and month are zero-padded to two digits; the year is not padded.
		return String.format("%02d-%02d-%d", m_Day, m_Month + 1, m_Year);
	}
	/**
	 * Fills the same three placeholders as the login URL, with the same encoding and date format.
	 */
	public static String buildSurveyRestUrl(String url, String bookingNumber, String name, String date)
	{
		// Only the booking number and name are encoded. The date is inserted as given, so callers
		// pass text in the getDate format.
		String surveyRestUrl = url.replace("{bookingNumber}", Uri.encode(bookingNumber));
		surveyRestUrl = surveyRestUrl.replace("{name}", Uri.encode(name));
		return surveyRestUrl.replace("{date}", date);
	}
	private void startDownloadMyItaka(String url)
	{
		Log.i(getClass().getSimpleName(), "Starting download MyItaka, url: " + url);
		// m_State is set before start because its ordinal is the operation id and the callbacks
		// switch on it.
		m_State = WorkState.DownloadingMyItaka;
		m_DC.start(this, m_State.ordinal(), new MyItakaRequest(url), new MyItakaResponse());
	}
	private void startDownloadGuide(String url)
	{
		Log.i(getClass().getSimpleName(), "Starting download Guide, url: " + url);
		m_State = WorkState.DownloadingGuide;
		m_DC.start(this, m_State.ordinal(), new GuideRequest(url), new GuideResponse());
	}
	@Override
	public void onProgressBarCanceled()
	{
		// Stops the running operation by its id, then unlocks the form.
		m_DC.stop(this, m_State.ordinal());
		unlockUi();
	}
	private void displayDate()
	{
		@SuppressWarnings("deprecation")
		Date date = new Date(m_Year - 1900, m_Month, m_Day);
		m_EditDate.setText(DateFormat.getDateInstance().format(date));
	}
}
