package com.jaltavio.itaka.myitaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;

import java.util.Calendar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logs in through the login screen, once the start's auto-update has stored the config (the booking URL among it). */
public abstract class BookingTestBase extends AppTestBase
{
	/** The auto-update may also start the push screen. */
	@Before
	public void settle()
	{
		// Login needs the booking URL that the start's auto-update stores, so wait up to 30 s for
		// it to end.
		assertTrue(waitFor(() -> !core().isAutoupdating(), 30000));
		// Without this, a push screen started by the update would be read as the next activity a
		// test started.
		shadowOf(core()).clearNextStartedActivities();
		// Tests read the next started service as one their own steps caused.
		shadowOf(core()).clearStartedServices();
	}

	/** Fills the login screen (the date through its picker, days from today) and taps log in; returns it once it has finished or shown a message or toast. */
	protected static MyItakaLoginActivity login(Intent intent, String number, String surname, int departureDays)
	{
		MyItakaLoginActivity a = Robolectric.buildActivity(MyItakaLoginActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.activityMyItakaLogin_EditBooking)).setText(number);
		((EditText) a.findViewById(R.id.activityMyItakaLogin_EditSurname)).setText(surname);
		a.findViewById(R.id.activityMyItakaLogin_BtnCalendar).performClick();
		// The calendar button shows the date picker as the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar d = Calendar.getInstance();
		// departureDays may be negative: -10 is a departure ten days ago.
		d.add(Calendar.DAY_OF_MONTH, departureDays);
		// Calendar.MONTH counts from 0, as the picker expects.
		picker.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker must be closed before login; it stays the latest alert dialog, which the wait
		// below skips.
		assertTrue(waitFor(() -> !picker.isShowing(), 1000));
		// Counted before the tap, so only a toast from this login ends the wait.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.activityMyItakaLogin_Btn).performClick();
		// && binds tighter than ||: only the dialog case needs a dialog other than the picker that
		// is also not the progress dialog shown while logging in.
		assertTrue(waitFor(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts || ShadowAlertDialog.getLatestAlertDialog() != picker
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000));
		return a;
	}

	/** Logs in booking 1002 Nowak (departure 10 days ago) and shows the categories it opens. */
	protected static MyItakaCategoryActivity logIn()
	{
		// Departure ten days ago: a trip already over.
		return start(login(new Intent(core(), MyItakaLoginActivity.class), "1002", "Nowak", -10), MyItakaCategoryActivity.class);
	}

	/** Taps the update button, answers the internet warning (positive: connect) and returns the progress dialog when one shows. */
	protected static ProgressDialog update(Activity a, int buttonId, int answer)
	{
		a.findViewById(buttonId).performClick();
		// Fails unless the first dialog is the internet warning.
		assertEquals(a.getString(R.string.internet_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		// Runs the work the answer posts before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no progress dialog follows, as after declining.
		return ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog() : null;
	}
}
