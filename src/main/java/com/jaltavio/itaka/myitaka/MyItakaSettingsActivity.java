/*
 * Settings screen that offers a manual data update and a logout. The update button's click
 * listener is swapped by auto-update state. While idle, a click asks for confirmation and a
 * positive answer starts getCore().update; during an auto-update, a click only shows a toast.
 * Logout removes survey data, stops the approach service, clears the credentials and returns
 * RESULT_OK so the calling screen can react.
 */
package com.jaltavio.itaka.myitaka;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.service.approach.ApproachController;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

public class MyItakaSettingsActivity extends ActivityBase
{
	private Button			m_BtnUpdate;
	private Button			m_BtnLogout;

	private final OnClickListener	m_NormalClickListener	= new OnClickListener( )
															{
																@Override
																public void onClick( View v )
																{
																	messageBox( R.string.internet_warning,
																			R.string.connect, R.string.cancel );
																}
															};

	private final OnClickListener	m_DisabledClickListener	= new OnClickListener( )
															{
																@Override
																public void onClick( View v )
																{
																	Toast.makeText(
																			getBaseContext(),
																			getResources().getString(
																					R.string.autoupdating),
																			Toast.LENGTH_LONG ).show();
																}
															};



	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_myitaka_settings );
		setTopBar( ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL );
		setBookingBar( getPersistency().loadString( "MYITAKA_BOOKING_NUMBER" ),
				getPersistency().loadString( "MYITAKA_BOOKING_STATUS" ) );
		setTitleBar( R.drawable.titlebar_settings, getString( R.string.settings ) );

		m_BtnUpdate = (Button) findViewById( R.id.activityMyItakaSettings_BtnUpdate );
		// The label format receives the last login date read from the database.
		m_BtnUpdate.setText( String.format( getString( R.string.update_myitaka ), m_DB.getMyItakaLoginDate() ) );
		m_BtnLogout = (Button) findViewById( R.id.activityMyItakaSettings_BtnLogout );
		m_BtnLogout.setOnClickListener( new OnClickListener( )
		{
			public void onClick( View v )
			{
				m_DB.delSurvey();
				MyItakaSettingsActivity.this.stopService( new Intent( MyItakaSettingsActivity.this.getBaseContext(),
						ApproachController.class ) );
				getCredentials().clear();
				// RESULT_OK is what the category screen checks before it opens the login screen
				// and finishes itself.
				setResult( RESULT_OK );
				finish();
			}
		} );

	}



	@Override
	protected void onResume( )
	{
		super.onResume();
		// Recomputed on each resume so the listener matches the core's current auto-update state
		// whenever the screen returns.
		allowManualUpdate( !getCore().isAutoupdating() );
	}



	@Override
	public void onAutoupdateBegin( )
	{
		// Closing any open confirmation box keeps the user from starting a manual update while the
		// automatic one runs.
		messageBoxDismiss();
		allowManualUpdate( false );
	}



	@Override
	public void onAutoupdateEnd( )
	{
		allowManualUpdate( true );
	}



	private void allowManualUpdate( boolean enabled )
	{
		m_BtnUpdate.setOnClickListener( enabled ? m_NormalClickListener : m_DisabledClickListener );
	}

	@Override
	public void onMessageBoxButton( int button )
	{
		switch( button )
		{
			// Only the positive button starts an update; the other buttons do nothing.
			case DialogInterface.BUTTON_POSITIVE:
				getCore().update( this );
				break;
		}
	}

	@Override
	public void onProgressBarCanceled( )
	{
		// Cancelling the progress bar also cancels the running update through the core.
		getCore().updateCancel();
	}
}
