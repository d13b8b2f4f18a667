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
import android.widget.TextView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;

import java.util.Calendar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Logs in, as the login screen does, booking 1002 Nowak (back home 3 days ago: the survey is open). */
public abstract class BookingTestBase extends AppTestBase
{
	@Before
	public void settle()
	{
		assertTrue(waitFor(() -> !core().isAutoupdating(), 30000));
		shadowOf(core()).clearNextStartedActivities();
		shadowOf(core()).clearStartedServices();
	}

	/** Logs in through the login screen (departure 10 days ago) and shows the categories it opens. */
	protected static MyItakaCategoryActivity logIn()
	{
		MyItakaLoginActivity a = Robolectric.buildActivity(MyItakaLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.activityMyItakaLogin_EditBooking)).setText("1002");
		((EditText) a.findViewById(R.id.activityMyItakaLogin_EditSurname)).setText("Nowak");
		a.findViewById(R.id.activityMyItakaLogin_BtnCalendar).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DAY_OF_MONTH, -10);
		picker.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !picker.isShowing(), 1000));
		a.findViewById(R.id.activityMyItakaLogin_Btn).performClick();
		assertTrue(waitFor(a::isFinishing, 30000));
		return next(a, MyItakaCategoryActivity.class);
	}

	/** The next activity started (checked to be cls), built and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the update button, answers the internet warning (positive: connect) and returns the progress dialog when one shows. */
	protected static ProgressDialog update(Activity a, int buttonId, int answer)
	{
		a.findViewById(buttonId).performClick();
		assertEquals(a.getString(R.string.internet_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog() : null;
	}
}
