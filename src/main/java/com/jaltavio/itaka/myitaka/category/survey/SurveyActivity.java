/*
 * Shows the stored survey questions one form at a time through SurveyController. It loads the
 * questions from the database, passes title changes to the title bar, and handles the controller's
 * two ending actions. Save writes every real question back inside one transaction and sets a
 * persistent completion flag. Send posts the questions to a URL kept in persistency, and after a
 * completed download it deletes the stored survey and closes.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.util.List;

public class SurveyActivity extends ActivityBase implements SurveyController.SurveyControllerListener {

	private SurveyController m_Controller;
	private List<Question> m_Questions;


	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myitaka_survey);
		setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);

		// The controller shares this list and appends an END_FORM marker to it; the save loop
		// skips that marker through isReallyQuestion.
		m_Questions = m_DB.getSurveyQuestions();

		LinearLayout container = (LinearLayout)findViewById(R.id.activityMyItakaSurvey_Container);
		ScrollView scroller = (ScrollView)findViewById(R.id.activityMyItakaSurvey_Scroll);

		m_Controller = new SurveyController(scroller, container, m_Questions, this, this);
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The controller sees the key first; only when it returns false does the default handling
		// run.
		return m_Controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);

	}

	
	@Override
	public void onSurveyFormChanged(int titleBarIcon, String titleBarString) {

			setTitleBar(titleBarIcon, titleBarString);

	}


	@Override
	public void onSurveySave() {
		
		boolean success = true;

		m_DB.beginTransaction();
		
		// Stops at the first real question whose update does not report exactly one row.
		for(Question q: m_Questions){
			
			if(q.isReallyQuestion()) {

				if(m_DB.updateSurveyQuestion(q) != 1){
	
					success = false;
					break;

				}

			}

		}
		
		// Only a full pass sets SURVEY_COMPLETED and marks the transaction successful.
		if(success){
			
			getPersistency().storeBool("SURVEY_COMPLETED", true);
			m_DB.setTransactionSuccessful();

		}else{
			
			Log.e(getClass().getSimpleName(), "Can't update Survey Question");
			Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_LONG).show();

		}
			
		m_DB.endTransaction();

	}


	@Override
	public void onSurveySend() {
		
		String restUrl = getPersistency().loadString("SURVEY_REST_URL");
		
		Log.d(getClass().getSimpleName(), "Sending Survey to " + restUrl);
		
		// Request id 0 comes back to onDownloadOperationBegin and onDownloadOperationEnd.
		m_DC.start(this, 0, new SurveyRequest(restUrl, m_Questions), new SurveyResponse());
			
	}


	@Override
	public void onDownloadOperationBegin(int id, int progress_bar_steps)	{
	
		progressBarShow(R.string.please_wait);
	
	}


	@Override
	public void onDownloadOperationEnd(int id, Handler.HandlerStatus hstatus, ResponseBase response){
		
		// The stored survey is deleted and the screen closed only when downloadCompleted accepts
		// the result.
		if(downloadCompleted(hstatus, response)){

			m_DB.delSurvey();
			Toast.makeText(this, getText(R.string.myitaka_survey_end_thx), Toast.LENGTH_LONG).show();
			finish();
		
		}

	}


}
