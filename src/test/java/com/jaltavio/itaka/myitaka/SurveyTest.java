/*
 * Drives the survey through Robolectric against the local test server: answer() opens it from the
 * categories screen and fills a radio page, a two-row scale page and a text page. The tests then
 * send, go back and forth over incomplete pages, or send once with a stored URL the server
 * rejects. They check titles, toasts, dialogs, the server's received answers and the stored survey
 * state.
 */
package com.jaltavio.itaka.myitaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryActivity;
import com.jaltavio.itaka.myitaka.category.survey.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest extends BookingTestBase
{
	/**
	 * Exact body the server must record after answer() and Send: the first radio option, cell 2 of
	 * scale row 0, cell 1 of row 1 and the typed text. It is compared as a string, so key order
	 * and spacing must match what the app sends.
	 */
	private static final String SENT = "{\"answers\":[{\"id\":2,\"answerId\":1},"
			+ "{\"id\":3,\"answerMatrix\":[{\"answerId\":1,\"scaleId\":3},{\"answerId\":2,\"scaleId\":2}]},"
			+ "{\"id\":4,\"answerText\":\"Bardzo mily pobyt\"}]}";

	/**
	 * The title bar doubles as the page counter, so tests read it to know which page is showing.
	 */
	private static String title(SurveyActivity s)
	{
		return text(s, R.id.titleBarLabel);
	}

	private static void next(SurveyActivity s)
	{
		s.findViewById(R.id.viewForm_BtnNext).performClick();
	}

	/** Option i of the page's radio or scale list. */
	private static ViewGroup option(SurveyActivity s, int containerId, int i)
	{
		return (ViewGroup) ((ViewGroup) s.findViewById(containerId)).getChildAt(i);
	}

	/** Touches scale cell i of scale option row. */
	private static void rate(SurveyActivity s, int row, int cell)
	{
		ViewGroup bar = (ViewGroup) option(s, R.id.viewFormScaleList_Container, row).findViewById(R.id.viewOptionScale_Bar);
		// Only ACTION_DOWN is sent, at time 0 and position 0,0, and no ACTION_UP follows, so the
		// cell must take the rating on the press itself.
		bar.getChildAt(cell).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Opens the survey from the categories' opinion button and answers it up to the end page. */
	private static SurveyActivity answer(MyItakaCategoryActivity c)
	{
		c.findViewById(R.id.activityMyItakaCategory_BtnOpinion).performClick();
		SurveyActivity s = start(c, SurveyActivity.class);
		assertEquals("Ankieta", title(s));
		assertEquals("Prosimy o ocenę wyjazdu. Ankieta zajmie minutę.", text(s, R.id.viewForm_TxtHeader));
		assertEquals("Liczba pytań: 3", text(s, R.id.viewFormDescription_TxtCount));
		next(s);
		assertEquals("Pytanie 1 z 3", title(s));
		assertEquals("Czy polecisz nasze biuro znajomym?", text(s, R.id.viewForm_TxtHeader));
		option(s, R.id.viewFormRadioList_Container, 0).performClick();
		next(s);
		assertEquals("Pytanie 2 z 3", title(s));
		rate(s, 0, 2);
		rate(s, 1, 1);
		next(s);
		assertEquals("Pytanie 3 z 3", title(s));
		((EditText) s.findViewById(R.id.viewFormTextField_Edit)).setText("Bardzo mily pobyt");
		next(s);
		assertEquals(s.getString(R.string.myitaka_survey_end), title(s));
		return s;
	}

	@Test
	public void surveyIsAnsweredPageByPageSentAndDone()
	{
		// A controller is kept so the categories screen can be paused and resumed after the send.
		ActivityController<MyItakaCategoryActivity> categories = Robolectric.buildActivity(MyItakaCategoryActivity.class,
				shadowOf(logIn()).getNextStartedActivity()).setup();
		int sent = server.getSurveyAnswers().size();
		SurveyActivity s = answer(categories.get());
		// The flag is already set on reaching the end page, before anything is sent.
		assertTrue(core().getPersistency().loadBool("SURVEY_COMPLETED"));

		s.findViewById(R.id.viewFormEnd_BtnSend).performClick();
		// The send finishes asynchronously, so the test polls up to 30 s for the activity to
		// finish.
		assertTrue(waitFor(s::isFinishing, 30000));
		assertEquals(sent + 1, server.getSurveyAnswers().size());
		assertEquals(SENT, server.getSurveyAnswers().get(sent));
		assertEquals(s.getString(R.string.myitaka_survey_end_thx), ShadowToast.getTextOfLatestToast());
		assertNull(core().getDatabase().getSurvey());
		// Pause and resume let the screen re-read the state, after which the opinion button must
		// be disabled.
		categories.pause().resume();
		assertFalse(categories.get().findViewById(R.id.activityMyItakaCategory_BtnOpinion).isEnabled());
	}

	/** Next is refused until a page is complete (a hint says what is missing); Back steps through the kept answers. */
	@Test
	public void incompletePagesAreRefusedAndAnswersKeptWhenGoingBack()
	{
		MyItakaCategoryActivity c = logIn();
		c.findViewById(R.id.activityMyItakaCategory_BtnOpinion).performClick();
		SurveyActivity s = start(c, SurveyActivity.class);
		// The first Next leaves the description page; the second, with no option picked, is
		// refused and a toast names what is missing.
		next(s);
		next(s);
		assertEquals("Pytanie 1 z 3", title(s));
		assertEquals(s.getString(R.string.myitaka_survey_one_option), ShadowToast.getTextOfLatestToast());
		option(s, R.id.viewFormRadioList_Container, 1).performClick();
		option(s, R.id.viewFormRadioList_Container, 0).performClick();
		assertFalse(((CheckBox) option(s, R.id.viewFormRadioList_Container, 1).findViewById(R.id.viewOptionRadio_Btn)).isChecked());
		next(s);

		rate(s, 0, 2);
		// Both taps rate row 0 and row 1 stays empty, so Next is refused with the many-options
		// hint.
		rate(s, 0, 0);
		next(s);
		assertEquals("Pytanie 2 z 3", title(s));
		assertEquals(s.getString(R.string.myitaka_survey_many_options), ShadowToast.getTextOfLatestToast());

		// Back is consumed and steps one page back instead of closing the survey.
		assertTrue(s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("Pytanie 1 z 3", title(s));
		assertTrue(((CheckBox) option(s, R.id.viewFormRadioList_Container, 0).findViewById(R.id.viewOptionRadio_Btn)).isChecked());
		next(s);
		// Only row 1 is rated now, so Next passing shows that row 0's earlier rating was kept
		// across Back.
		rate(s, 1, 1);
		next(s);
		assertEquals("Pytanie 3 z 3", title(s));
		assertFalse(core().getPersistency().loadBool("SURVEY_COMPLETED"));
	}

	/** A send the server refuses keeps the saved answers, so the same Send goes through once the server takes it. */
	@Test
	public void refusedSendKeepsTheAnswersForAnotherTry()
	{
		MyItakaCategoryActivity c = logIn();
		String url = core().getPersistency().loadString("SURVEY_REST_URL");
		// A different surname in the stored URL makes the server's booking lookup fail, so it
		// answers status 51.
		core().getPersistency().storeString("SURVEY_REST_URL", url.replace("Nowak", "Kowalski"));
		int sent = server.getSurveyAnswers().size();
		SurveyActivity s = answer(c);
		s.findViewById(R.id.viewFormEnd_BtnSend).performClick();
		// The progress dialog shown while sending is replaced by an error alert once the reply
		// arrives.
		assertTrue(waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 30000));
		assertEquals(s.getString(R.string.myitaka_login_bad_credentials), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(s.isFinishing());
		// A refused send records nothing and leaves the activity open with the survey still
		// stored.
		assertEquals(sent, server.getSurveyAnswers().size());
		assertNotNull(core().getDatabase().getSurvey());

		core().getPersistency().storeString("SURVEY_REST_URL", url);
		s.findViewById(R.id.viewFormEnd_BtnSend).performClick();
		assertTrue(waitFor(s::isFinishing, 30000));
		assertEquals(SENT, server.getSurveyAnswers().get(sent));
	}
}
