/*
 * Exercises the booking area against the test server, which is reached through the HTTP proxy port
 * setting. It covers login, each category screen, watching the approach to the hotel, refused
 * logins, payments, a start without connection and the date rules. Each test logs in through the
 * inherited helper, which fills the form and waits for a finish, a toast or a message. The next
 * screen is then built from the intent the finished one started. The credentials, persistency
 * values and database rows the login stores are read back through core(). A JUnit rule swaps the
 * proxy port for a closed one only around tests that start the app lazily, and puts the server's
 * port back afterwards.
 */
package com.jaltavio.itaka.myitaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.core.CredentialsManager;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.image.browser.ImageBrowserActivity;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;
import com.jaltavio.itaka.myitaka.category.flights.FlightsActivity;
import com.jaltavio.itaka.myitaka.category.hotel.HotelActivity;
import com.jaltavio.itaka.myitaka.category.hotel.HotelInfoActivity;
import com.jaltavio.itaka.myitaka.category.participants.ParticipantsActivity;
import com.jaltavio.itaka.myitaka.category.payment.Payment;
import com.jaltavio.itaka.myitaka.category.payment.PaymentActivity;
import com.jaltavio.itaka.myitaka.category.practical.PracticalActivity;
import com.jaltavio.itaka.myitaka.category.survey.SurveyActivity;
import com.jaltavio.itaka.myitaka.category.telephones.TelephonesActivity;
import com.jaltavio.itaka.myitaka.category.trips.TripActivity;
import com.jaltavio.itaka.myitaka.category.trips.TripsActivity;
import com.jaltavio.itaka.service.approach.ApproachController;
import com.jaltavio.itaka.service.starter.StarterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyItakaTest extends BookingTestBase
{
	/**
	 * Each call builds a fresh login intent with no extras; a test that needs GOTO_TRIPS builds
	 * its own intent and calls the inherited helper directly.
	 */
	private static MyItakaLoginActivity login(String number, String surname, int departureDays)
	{
		return login(new Intent(core(), MyItakaLoginActivity.class), number, surname, departureDays);
	}

	/** The next activity started (checked to be cls), built and shown. */
	@Test
	public void logInStoresBookingAndGuideAndOpensCategories()
	{
		MyItakaLoginActivity a = login("1001", "Kowalski", -2);
		assertTrue(a.isFinishing());
		CredentialsManager credentials = core().getCredentials();
		assertTrue(credentials.isLogged());
		assertEquals("1001", credentials.getBookingNumber());
		assertEquals("Kowalski", credentials.getSurname());
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DAY_OF_MONTH, -2);
		// The pattern formats the one Calendar argument three times: a two-digit day, a two-digit
		// month and a four-digit year, joined by dashes.
		assertEquals(String.format("%1$td-%1$tm-%1$tY", d), credentials.getDateDeparture());
		// The login also downloads the guide, hotel info and hotel photos; the id stored under
		// MYITAKA_GUIDE_ID is the key used to read the guide back.
		assertEquals(1, core().getPersistency().loadInt("MYITAKA_GUIDE_ID"));
		assertEquals("Grecja - Kreta", core().getDatabase().getGuide(1).getName());
		assertEquals("Hotel Knossos Palace", core().getDatabase().getHotelInfo().getName());
		assertEquals(2, core().getDatabase().getHotelPhotosCount());
		assertEquals(MyItakaCategoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// from the guide's protected trips: the trips of the guide open instead
		Intent fromGuide = new Intent(core(), MyItakaLoginActivity.class).putExtra("GOTO_TRIPS", true).putExtra("REGION_ID", 1);
		// With GOTO_TRIPS and REGION_ID set, the finished login is expected to start TripsActivity
		// rather than the categories.
		TripsActivity trips = start(login(fromGuide, "1001", "Kowalski", -2), TripsActivity.class);
		// The container interleaves each row with another child, as the category loop below also
		// steps by 2, so 4 children give 2 trips.
		assertEquals(2, ((ViewGroup) trips.findViewById(R.id.activityMyItakaTrips_Container)).getChildCount() / 2);
	}

	@Test
	public void categoriesShowBookingAndOpenEachScreen()
	{
		MyItakaCategoryActivity c = start(login("1001", "Kowalski", -2), MyItakaCategoryActivity.class);
		assertEquals("1001", text(c, R.id.viewBooking_TxtNumber));
		assertEquals("Potwierdzona", text(c, R.id.viewBooking_TxtStatus));
		assertEquals("Grecja - Kreta", text(c, R.id.activityMyItakaCategory_TxtRegion));
		ViewGroup rows = (ViewGroup) c.findViewById(R.id.activityMyItakaCategory_Container);
		List<String> labels = new ArrayList<>();
		// Only even indexes are rows, so the clicks below use 0, 2, 4 up to 12 for the seven
		// entries.
		for (int i = 0; i < rows.getChildCount(); i += 2)
			labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.listViewTxtLabel)).getText().toString());
		assertEquals(Arrays.asList("Informacje o hotelu", "Wycieczki lokalne", "Informacje praktyczne", "Ważne telefony", "Loty", "Płatności", "Uczestnicy"), labels);

		rows.getChildAt(0).performClick();
		// The click only records the intent; start(c, ...) builds the activity that intent names.
		HotelActivity hotel = start(c, HotelActivity.class);
		assertEquals("Hotel Knossos Palace, 4*", text(hotel, R.id.activityMyItakaHotel_TxtName));
		assertEquals("All inclusive", text(hotel, R.id.activityMyItakaHotel_TxtMeals));
		hotel.findViewById(R.id.activityMyItakaHotel_Description).performClick();
		assertTrue(html(start(hotel, HotelInfoActivity.class), R.id.activityMyItakaHotelInfo_Web).contains("piaszczystej plaży"));
		hotel.findViewById(R.id.activityMyItakaHotel_Photos).performClick();
		// The photo browser is checked only by the class of the started intent; it is not built.
		assertEquals(ImageBrowserActivity.class.getName(), shadowOf(hotel).getNextStartedActivity().getComponent().getClassName());

		rows.getChildAt(2).performClick();
		TripsActivity trips = start(c, TripsActivity.class);
		((ViewGroup) trips.findViewById(R.id.activityMyItakaTrips_Container)).getChildAt(0).performClick();
		assertTrue(html(start(trips, TripActivity.class), R.id.activityMyItakaTrip_Web).contains("Całodniowa wędrówka"));

		rows.getChildAt(4).performClick();
		assertTrue(html(start(c, PracticalActivity.class), R.id.activityMyItakaPractical_WebContent).contains("Zbiórka na lotnisku"));
		rows.getChildAt(6).performClick();
		// This booking's departure two days ago falls inside the trip, which gives 2 numbers, as
		// in the first case of tripDatesGateProtectedPhonesAndOpinion.
		assertEquals(2, ((ListView) start(c, TelephonesActivity.class).findViewById(R.id.activityMyItakaTelephones_List)).getAdapter().getCount());
		rows.getChildAt(8).performClick();
		FlightsActivity flights = start(c, FlightsActivity.class);
		assertEquals("Heraklion", text(flights, R.id.flightView_TxtArrCityUP));
		// Child 1 of the flights container is the return flight, so its departure city matches the
		// outbound arrival city.
		View back = ((ViewGroup) flights.findViewById(R.id.activityMyItakaFlights_Container)).getChildAt(1);
		assertEquals("Heraklion", ((TextView) back.findViewById(R.id.flightView_TxtDepCityDOWN)).getText().toString());
		rows.getChildAt(10).performClick();
		PaymentActivity payment = start(c, PaymentActivity.class);
		// String.format uses the default locale, so 5798 is expected with two decimals and that
		// locale's separator.
		assertEquals(String.format("%.2f", 5798f), text(payment, R.id.activityMyItakaPayment_TxtPriceValue));
		// The debt layout is visible here, unlike in the price-only payment test, because this
		// booking has a part still to pay.
		assertEquals(View.VISIBLE, payment.findViewById(R.id.activityMyItakaPayment_LayoutDebt).getVisibility());
		rows.getChildAt(12).performClick();
		ParticipantsActivity participants = start(c, ParticipantsActivity.class);
		assertEquals(2, ((ViewGroup) participants.findViewById(R.id.activityMyItakaParticipants_Container)).getChildCount());
		assertEquals(3, ((ViewGroup) participants.findViewById(R.id.activityMyItakaParticipants_ContainerServices)).getChildCount());
		assertEquals("Jan Kowalski", text(participants, R.id.activityMyItakaParticipants_TxtName));
	}

	@Test
	public void approachIsWatchedAfterLogInAndNotifiedNearTheHotel()
	{
		// Before any login, running the starter service starts no other service.
		Robolectric.buildService(StarterService.class).create().startCommand(0, 1);
		assertEquals(null, shadowOf(core()).getNextStartedService());

		login("1001", "Kowalski", -2);
		// The hotel's latitude is stored as a float, so it is compared within 1e-4.
		assertEquals(35.3387f, core().getPersistency().loadFloat("LATITUDE"), 1e-4f);
		assertEquals(ApproachController.class.getName(), shadowOf(core()).getNextStartedService().getComponent().getClassName());
		// With credentials stored, a fresh starter run now starts the approach controller as well.
		Robolectric.buildService(StarterService.class).create().startCommand(0, 2);
		assertEquals(ApproachController.class.getName(), shadowOf(core()).getNextStartedService().getComponent().getClassName());

		// The controller is created and started directly, so the simulated locations below reach
		// it.
		Robolectric.buildService(ApproachController.class).create().startCommand(0, 3);
		NotificationManager notifications = (NotificationManager) core().getSystemService(Context.NOTIFICATION_SERVICE);
		LocationManager location = (LocationManager) core().getSystemService(Context.LOCATION_SERVICE);
		// This fix is about 0.061 degrees of latitude from the stored 35.3387, and no notification
		// may appear within 200 ms; the next fix is only 0.0013 degrees off and must notify within
		// 1000 ms.
		shadowOf(location).simulateLocation(at(35.40, 25.14));
		assertFalse(waitFor(() -> shadowOf(notifications).getNotification(2) != null, 200));
		shadowOf(location).simulateLocation(at(35.3400, 25.1450));
		assertTrue(waitFor(() -> shadowOf(notifications).getNotification(2) != null, 1000));
		// Notification id 2 is the one checked for the approach message.
		Notification n = shadowOf(notifications).getNotification(2);
		assertEquals(core().getString(R.string.approach_message), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	private static Location at(double latitude, double longitude)
	{
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void refusedLogInShowsTheServersReason()
	{
		// The number is right but the surname is wrong. The screen stays open with the
		// bad-credentials message, and the button is enabled again for another try.
		MyItakaLoginActivity a = login("1001", "Nowak", -2);
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.myitaka_login_bad_credentials), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(a.findViewById(R.id.activityMyItakaLogin_Btn).isEnabled());

		// This booking departs in 30 days and its offer is refused. The message is in the dialog's
		// custom view, hence getView() rather than getMessage().
		MyItakaLoginActivity b = login("1004", "Lewandowski", 30);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(b.getString(R.string.myitaka_login_offer_not_supported), ((TextView) shadowOf(box).getView()).getText().toString());
		// Neither refusal leaves a logged-in session.
		assertFalse(core().getCredentials().isLogged());
	}

	/** Booking number and surname go into the booking URL as values, a surname of two words too. */
	@Test
	public void logInWithATwoWordSurname()
	{
		// The test passes only if the login finishes and starts the categories screen, with a
		// space inside the surname.
		start(login("1006", "Nowak Kowalska", -3), MyItakaCategoryActivity.class);
	}

	/** A payment with no paid and no to-pay part shows its price only. */
	@Test
	public void paymentShowsOnlyThePartsItHas()
	{
		// logIn() fills the database first; delMyItaka then clears the booking data, so only the
		// price-only payment added next is shown.
		logIn();
		Database db = core().getDatabase();
		db.delMyItaka();
		Payment price = new Payment();
		price.setPrice(5798);
		db.addPayment(price);
		// Built with no intent, the screen reads whatever payment the database holds.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		assertEquals(String.format("%.2f", 5798f), text(payment, R.id.activityMyItakaPayment_TxtPriceValue));
		assertEquals(View.GONE, payment.findViewById(R.id.activityMyItakaPayment_LayoutPaid).getVisibility());
		assertEquals(View.GONE, payment.findViewById(R.id.activityMyItakaPayment_LayoutDebt).getVisibility());
	}

	/** A test whose app starts lazily starts it with the proxy setting at a closed port: the server out of reach. */
	@Rule
	public final TestRule offlineStart = (test, description) -> description.getAnnotation(LazyApplication.class) == null ? test : new Statement()
	{
		@Override
		public void evaluate() throws Throwable
		{
			// The port is set before the test body runs, so the lazily started app meets the
			// closed port on its first requests.
			System.setProperty("http.proxyPort", String.valueOf(closedPort()));
			// finally restores the server's port even when the test fails, so the tests that
			// follow reach the server again.
			try { test.evaluate(); }
			finally { System.setProperty("http.proxyPort", String.valueOf(server.getPort())); }
		}
	};

	/** After a start without a connection the log in takes the default config's booking URL. */
	@Test
	@LazyApplication(LazyLoad.ON)
	public void logInAfterAStartWithoutConnection()
	{
		// The proxy port is still closed here, so this first login cannot connect: the screen
		// stays open and shows the connection error toast.
		MyItakaLoginActivity a = login("1001", "Kowalski", -2);
		assertFalse(a.isFinishing());
		assertTrue(ShadowToast.showedToast(a.getString(R.string.connection_error)));
		// Once the port points back at the server, the second login succeeds with the booking URL
		// it took from the default config.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		start(login("1001", "Kowalski", -2), MyItakaCategoryActivity.class);
	}

	/** Protected numbers only between departure and return; the opinion button only from the return on. */
	@Test
	public void tripDatesGateProtectedPhonesAndOpinion()
	{
		// Each row pairs with the booking at the same index. Two days ago is inside the trip: 2
		// phones, no opinion. Ten days ago is after the return: 1 phone and the opinion. Fourteen
		// days ahead is before departure: 1 phone, no opinion.
		int[][] cases = {{-2, 2, 0}, {-10, 1, 1}, {14, 1, 0}}; // departure, phones shown, opinion enabled
		String[][] bookings = {{"1001", "Kowalski"}, {"1002", "Nowak"}, {"1003", "Zielinski"}};
		for (int i = 0; i < cases.length; i++)
		{
			MyItakaCategoryActivity c = start(login(bookings[i][0], bookings[i][1], cases[i][0]), MyItakaCategoryActivity.class);
			// The booking number is the assertion message, so a failure names the case that broke.
			assertEquals(bookings[i][0], cases[i][2] == 1, c.findViewById(R.id.activityMyItakaCategory_BtnOpinion).isEnabled());
			if (cases[i][2] == 1)
			{
				c.findViewById(R.id.activityMyItakaCategory_BtnOpinion).performClick();
				assertEquals(SurveyActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
			}
			// Built with no intent, the telephones screen lists what the latest login stored, so
			// it reflects case i.
			TelephonesActivity t = Robolectric.buildActivity(TelephonesActivity.class).setup().get();
			assertEquals(bookings[i][0], cases[i][1], ((ListView) t.findViewById(R.id.activityMyItakaTelephones_List)).getAdapter().getCount());
		}
	}

	/** An offer code starting with X is a bus trip: the flights entry becomes the timetable. */
	@Test
	public void busTripShowsTimetableInsteadOfFlights()
	{
		MyItakaCategoryActivity c = start(login("1005", "Wojcik", 5), MyItakaCategoryActivity.class);
		// Index 8 is the fifth entry, where the flights row sits for other bookings.
		View row = ((ViewGroup) c.findViewById(R.id.activityMyItakaCategory_Container)).getChildAt(8);
		assertEquals("Rozkład jazdy", ((TextView) row.findViewById(R.id.listViewTxtLabel)).getText().toString());
		row.performClick();
		Intent intent = shadowOf(c).getNextStartedActivity();
		// The timetable reuses FlightsActivity, switched by the BUS_TRIP extra, so it is built
		// from this very intent.
		assertTrue(intent.getBooleanExtra("BUS_TRIP", false));
		FlightsActivity timetable = Robolectric.buildActivity(FlightsActivity.class, intent).setup().get();
		assertEquals("Rozkład jazdy", text(timetable, R.id.titleBarLabel));
		assertEquals(3, ((ViewGroup) timetable.findViewById(R.id.activityMyItakaFlights_Container)).getChildCount());
	}
}
