/*
 * Exercises the exchange screen of a downloaded guide. It covers conversion between the two
 * currency fields, choosing currencies through CurrenciesActivity, the prices grid, rate updates
 * from the test server, and the disabled state when a guide's exchange has fewer than two usable
 * currencies. A Database handle opened before each test lets the tests read what an update stored
 * and attach a different exchange row to a guide. Screens are built with Robolectric, and picker
 * results are handed back by hand with receiveResult.
 */
package com.jaltavio.itaka.guide.category.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.itaka.AppTestBase;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends AppTestBase
{
	/**
	 * The timestamp the downloaded exchange carries before any update. Tests compare against it to
	 * tell whether an update stored a new one.
	 */
	private static final String DEFAULT_TIMESTAMP = "2026-12-01 12:00";

	private Database m_DB;

	@Before
	public void openDatabase()
	{
		// Opened before each test, so storedExchange and the row swaps can use the same handle.
		m_DB = core().getDatabase().open();
	}

	@Test
	public void convertSwitchCurrencyShowPricesAndUpdateRates()
	{
		ExchangeActivity ex = openExchange(1);
		assertEquals("Kantor", text(ex, R.id.activityExchange_TxtCategory));
		assertEquals(DEFAULT_TIMESTAMP, text(ex, R.id.activityExchange_TxtUpdatedAt));
		// The left side is PLN at 1 and the right side is EUR at 0.24, the reciprocal of the
		// stored EUR rate: 1 / 4.25 = 0.235.
		assertEquals(Arrays.asList("PLN", "1", "EUR", "0.24"), sides(ex));

		// Stored rates: EUR 4.25, USD 3.95.
		type(ex, R.id.activityExchange_EditLeftCurrencyInput, "85");
		// Typing in the left field fills the right one: 85 PLN / 4.25 = 20.00 EUR, shown with two
		// decimals.
		assertEquals("20.00", text(ex, R.id.activityExchange_EditRightCurrencyInput));
		type(ex, R.id.activityExchange_EditRightCurrencyInput, "10");
		// Typing in the right field drives the left one: 10 EUR × 4.25 = 42.50 PLN.
		assertEquals("42.50", text(ex, R.id.activityExchange_EditLeftCurrencyInput));

		// The right switch starts CurrenciesActivity for a result. The recorded intent is used to
		// build the picker and later to route its result back.
		ShadowActivity.IntentForResult pick = clickForResult(ex, R.id.activityExchange_BtnRightCurrencySwitch);
		CurrenciesActivity ca = Robolectric.buildActivity(CurrenciesActivity.class, pick.intent).setup().get();
		ListView list = (ListView) ca.findViewById(R.id.activityCurrencies_ListView);
		// All three currencies of the exchange are listed before any filter text is entered.
		assertEquals(3, list.getAdapter().getCount());
		((EditText) ca.findViewById(R.id.activityCurrencies_EditShortname)).setText("dol");
		// waitFor polls for up to five seconds until the filter text leaves a single row, which
		// the next assertions show to be USD.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 5000));
		// No view is passed; position 0 of the filtered list is the pick.
		list.performItemClick(null, 0, 0);
		assertTrue(ca.isFinishing());
		// Only the picker's result code is passed back, with no data intent.
		shadowOf(ex).receiveResult(pick.intent, shadowOf(ca).getResultCode(), null);
		// With USD on the right, the left rate becomes the USD rate: 1 USD = 3.95 PLN.
		assertEquals(Arrays.asList("PLN", "3.95", "USD", "1"), sides(ex));
		// The right field still holds 10, now read as USD: 10 × 3.95 = 39.50 PLN.
		assertEquals("39.50", text(ex, R.id.activityExchange_EditLeftCurrencyInput));

		ex.findViewById(R.id.activityExchange_BtnPrices).performClick();
		// PricesActivity is built from the intent the prices button recorded.
		PricesActivity pa = Robolectric.buildActivity(PricesActivity.class, shadowOf(ex).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) pa.findViewById(R.id.activityExchangePrices_Grid);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Obiad", ((TextView) cell.findViewById(R.id.gridViewTxtLabel)).getText().toString());
		assertEquals("15 EUR", ((TextView) cell.findViewById(R.id.gridViewTxtPrice)).getText().toString());

		// The stand-in's rates (with images): EUR 4.31, USD 3.88.
		update(ex);
		// The exchange is reread from the database, so the checks see what the update stored.
		Exchange stored = storedExchange(1);
		assertFalse(DEFAULT_TIMESTAMP.equals(stored.getTimestamp()));
		assertEquals(stored.getTimestamp(), text(ex, R.id.activityExchange_TxtUpdatedAt));
		assertEquals(4.31f, rate(stored, "EUR"), 1e-5f);
		// After the update the screen shows PLN against EUR at the new rate, not the USD chosen
		// before.
		assertEquals(Arrays.asList("PLN", "4.31", "EUR", "1"), sides(ex));
	}

	@Test
	public void conversionFollowsFocusedFieldAndPickedCurrencies()
	{
		ExchangeActivity ex = openExchange(1);
		// RESULT_OK is -1, not a currency index, so the sides stay as they were when the screen
		// opened.
		pick(ex, R.id.activityExchange_BtnRightCurrencySwitch, Activity.RESULT_OK);
		assertEquals(Arrays.asList("PLN", "1", "EUR", "0.24"), sides(ex));

		// Exchange order EUR (0), USD (1), PLN (2): index 0 is a pick too.
		pick(ex, R.id.activityExchange_BtnRightCurrencySwitch, 1);
		pick(ex, R.id.activityExchange_BtnLeftCurrencySwitch, 0);
		// EUR against USD: 4.25 / 3.95 = 1.076, shown as 1.08 USD per EUR.
		assertEquals(Arrays.asList("EUR", "1", "USD", "1.08"), sides(ex));

		type(ex, R.id.activityExchange_EditLeftCurrencyInput, "10");
		// 10 EUR = 10 × 4.25 / 3.95 = 10.759 USD, shown as 10.76.
		assertEquals("10.76", text(ex, R.id.activityExchange_EditRightCurrencyInput));
		type(ex, R.id.activityExchange_EditRightCurrencyInput, "42.5");
		// 42.5 USD × 3.95 / 4.25 = 39.50 EUR, written to the left field because the right field
		// has focus.
		assertEquals("39.50", text(ex, R.id.activityExchange_EditLeftCurrencyInput));
		type(ex, R.id.activityExchange_EditRightCurrencyInput, "4..2");
		// Text that does not parse as a number empties the other field instead of leaving its old
		// value.
		assertEquals("", text(ex, R.id.activityExchange_EditLeftCurrencyInput));
		type(ex, R.id.activityExchange_EditLeftCurrencyInput, "");
		// An empty field empties the other one as well.
		assertEquals("", text(ex, R.id.activityExchange_EditRightCurrencyInput));
	}

	@Test
	public void fewerThanTwoCurrenciesDisablesTheExchange()
	{
		downloadGuide(1);
		// Attaches to region 1's guide a new exchange built from a '#'-separated currency list. As
		// the checks below show, the screen treats it as having fewer than two currencies.
		m_DB.updateGuideIdOf(1, "Exchange_id", m_DB.addExchange("Kantor", "exchange", server.getBaseUrl() + "rest/rates", "HRK#PLN#"));
		ExchangeActivity ex = openExchange(1);

		// The user is told through a toast.
		assertEquals(ex.getString(R.string.error_no_currencies), ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.activityExchange_BtnLeftCurrencySwitch, R.id.activityExchange_BtnRightCurrencySwitch,
				R.id.activityExchange_EditLeftCurrencyInput, R.id.activityExchange_EditRightCurrencyInput, R.id.activityExchange_BtnUpdate})
			assertFalse(ex.findViewById(id).isEnabled());
		assertEquals(View.GONE, ex.findViewById(R.id.activityExchange_BtnPrices).getVisibility());
		// No currency short name is shown on the left.
		assertEquals("", text(ex, R.id.activityExchange_TxtLeftCurrencyShortname));
	}

	@Test
	public void updateWithoutImagesChangesRatesOnlyAndFailedUpdateChangesNothing()
	{
		// Region 3's rates come without images: the stored rates change, the images stay.
		ExchangeActivity ex = openExchange(3);
		// The first currency's image bytes are kept from before the update, to compare by content
		// afterwards.
		byte[] image = storedExchange(3).getCurrency(0).getImage();
		assertEquals(Arrays.asList("PLN", "1", "EGP", "12.50"), sides(ex));
		update(ex);
		Exchange stored = storedExchange(3);
		assertEquals(0.077f, rate(stored, "EGP"), 1e-5f);
		// Arrays.equals compares the bytes, so this passes only if an update whose response has no
		// images leaves the stored image unchanged.
		assertTrue(Arrays.equals(image, stored.getCurrency(0).getImage()));
		assertEquals(stored.getTimestamp(), text(ex, R.id.activityExchange_TxtUpdatedAt));
		// 1 / 0.077 = 12.987, shown as 12.99 EGP per PLN.
		assertEquals(Arrays.asList("PLN", "1", "EGP", "12.99"), sides(ex));

		// A rates address the server does not know: an error is shown, nothing changes.
		String timestamp = stored.getTimestamp();
		// Region 3's guide now points at an exchange whose rates path the test server does not
		// serve.
		m_DB.updateGuideIdOf(3, "Exchange_id", m_DB.addExchange("Kantor", "exchange", server.getBaseUrl() + "rest/rates/none", "EGP#PLN#"));
		// The guide is already stored, so openExchange skips the download and builds a fresh
		// screen over the swapped exchange.
		ExchangeActivity failing = openExchange(3);
		failing.findViewById(R.id.activityExchange_BtnUpdate).performClick();
		// The warning is confirmed directly rather than through update, because update waits for
		// the timestamp to change and a failed update never changes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The error toast appears only after the attempt fails, so the check polls for up to 30
		// seconds.
		assertTrue(waitFor(() -> ex.getString(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()), 30000));
		// The swapped exchange still reports the timestamp and EGP rate of the last successful
		// update, and the new screen shows those rates.
		assertEquals(timestamp, storedExchange(3).getTimestamp());
		assertEquals(0.077f, rate(storedExchange(3), "EGP"), 1e-5f);
		assertEquals(Arrays.asList("PLN", "1", "EGP", "12.99"), sides(failing));
	}

	/** Downloads the region's guide as RegionActivity does, then opens its exchange as GuideActivity does. */
	private ExchangeActivity openExchange(int regionId)
	{
		// Downloads only when the guide is missing. A test can therefore attach a different
		// exchange row first and reopen the screen without the download replacing it.
		if (m_DB.getGuide(regionId) == null) downloadGuide(regionId);
		ExchangeActivity ex = Robolectric.buildActivity(ExchangeActivity.class,
				categoryIntent(regionId, GuideCategoryExchange.CATEGORY_NAME_INTERNAL)).setup().get();
		// Advances the main looper by one second of simulated time, so work posted during setup
		// runs before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ex;
	}

	/** The update button, the internet warning's connect button, then the download until the screen shows the stored timestamp. */
	private void update(ExchangeActivity ex)
	{
		ex.findViewById(R.id.activityExchange_BtnUpdate).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the message confirms that the latest dialog is the warning the update button
		// opened.
		assertEquals(ex.getString(R.string.internet_warning), shadowOf(warning).getMessage().toString());
		// Read before confirming, so the wait can detect the change; the wait fails after 30
		// seconds if the text never changes.
		String before = text(ex, R.id.activityExchange_TxtUpdatedAt);
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !before.equals(text(ex, R.id.activityExchange_TxtUpdatedAt)), 30000));
	}

	private static ShadowActivity.IntentForResult clickForResult(Activity activity, int buttonId)
	{
		activity.findViewById(buttonId).performClick();
		// Reading the intent started for a result also removes it from the shadow's queue.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Opens CurrenciesActivity from the button and hands its result code back, as a pick of that index would. */
	private static void pick(ExchangeActivity ex, int buttonId, int resultCode)
	{
		ShadowActivity.IntentForResult pick = clickForResult(ex, buttonId);
		// The result code carries the currency index, and no data intent is passed.
		shadowOf(ex).receiveResult(pick.intent, resultCode, null);
	}

	private static void type(Activity activity, int editId, String value)
	{
		EditText edit = (EditText) activity.findViewById(editId);
		// Focus is requested first because conversion follows the focused field.
		edit.requestFocus();
		edit.setText(value);
		// setText has already placed the value; the key-up only delivers a key event to the field
		// and leaves its text as set.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
	}

	/** Left short name, left rate, right short name, right rate as shown. */
	private static List<String> sides(Activity ex)
	{
		return Arrays.asList(text(ex, R.id.activityExchange_TxtLeftCurrencyShortname), text(ex, R.id.activityExchange_TxtLeftCurrencyRate),
				text(ex, R.id.activityExchange_TxtRightCurrencyShortname), text(ex, R.id.activityExchange_TxtRightCurrencyRate));
	}

	private Exchange storedExchange(int regionId)
	{
		// The guide row stores the exchange id under Exchange_id, and the exchange is loaded by
		// that id.
		return m_DB.getExchange(m_DB.getGuideIdOf("Exchange_id", regionId));
	}

	private static float rate(Exchange exchange, String shortName)
	{
		// findCurrency returns an index that getCurrency then resolves to the currency.
		return exchange.getCurrency(exchange.findCurrency(shortName)).getRate();
	}
}
