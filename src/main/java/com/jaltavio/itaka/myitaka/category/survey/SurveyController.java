/*
 * Steps through the question list one form at a time. For the current index it builds a FormView,
 * swaps it into the container, scrolls to the top and tells the listener the new title. Next moves
 * on only when the current form is valid; otherwise it shows the form's hint. Forms the builder
 * cannot make are skipped in the direction of travel. The current form's input is stored before it
 * is replaced, and after Send or Save every key is swallowed.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.List;

public class SurveyController implements FormView.FormViewListener {

	private SurveyControllerListener m_Listener;
	
	private int m_Index;
	private int m_QuestionCount;
	
	private Context m_Context;
	private ViewGroup m_Container;
	private ScrollView m_Scroller;
	private FormView m_CurrentForm;
	private FormViewBuilder m_FormViewBuilder;

	private List<Question> m_Questions;

	private boolean m_SurveyCompleted;


	public SurveyController(ScrollView scroller, ViewGroup container, List<Question> questions, Context context, SurveyControllerListener listener) {

		m_Context = context;
		m_Scroller = scroller;
		m_Container = container;
		m_Listener = listener;

		// m_FormViewBuilder is always null at this point, so a builder is always created.
		if(m_FormViewBuilder == null)
			m_FormViewBuilder = new FormViewBuilder(context);

		// With no questions, no form is loaded and m_Questions stays null.
		if(questions == null || questions.size() <= 0)
			return;

		m_Questions = questions;
		// Adds the closing form to the caller's own list, so SurveyActivity sees it too.
		m_Questions.add(new Question(-1, Question.END_FORM, null));
		
		// Counts only real questions; for example [BEGIN_FORM, RADIO, SCALE, TEXT, END_FORM] gives
		// 3, which is passed to each form.
		for(Question q: questions)
			if(q.isReallyQuestion())
				m_QuestionCount++;

		reload();
		
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Once the survey is completed, every key is consumed. Otherwise BACK goes to the previous
		// form, and it falls through to the activity on the first form, where onFormKeyPrev
		// returns false.
		return m_SurveyCompleted ? true : keyCode == KeyEvent.KEYCODE_BACK ? onFormKeyPrev() : false;
		
	}

	
	protected boolean reload() {

		boolean loaded = false;

		Log.i(getClass().getSimpleName(), "Reloading Form index " + m_Index);

		Question question = m_Questions.get(m_Index);
	
		// Input is stored only from a valid form, so leaving an invalid form by going back drops
		// its input.
		if(m_CurrentForm != null && m_CurrentForm.isValid())
			m_CurrentForm.store();
		
		
		m_CurrentForm = m_FormViewBuilder.get(question);

		if(m_CurrentForm != null) {
		
			m_Container.removeAllViews();
			m_CurrentForm.init(this, m_Index, m_QuestionCount, question);

			if(m_Listener != null)
				m_Listener.onSurveyFormChanged(m_CurrentForm.getTitleBarIcon(), m_CurrentForm.getTitleBarString());

			m_Container.addView(m_CurrentForm);
			m_Scroller.smoothScrollTo(0, 0);
			loaded = true;
	
		}

		return loaded;
	
	}


	// returns TRUE if next form exist, and was loaded correctly
	@Override
	public boolean onFormKeyNext() {

		boolean advanced = false;

		Log.i(getClass().getSimpleName(), "onFormKeyNext");

		if(m_CurrentForm != null && !m_CurrentForm.isValid()) {

			int hintStringID = m_CurrentForm.getHintStringId();
		
			if(hintStringID != 0) {

				String hint = m_Context.getString(hintStringID);
				Toast.makeText(m_Context, hint, Toast.LENGTH_SHORT).show();

			}

			Log.i(getClass().getSimpleName(), "Form status is invalid");

		} else {

			// With 5 questions the index stops at 4, so Next on the last form does nothing.
			if(m_Index < m_Questions.size() - 1) {
				
				m_Index++;
				
				// A form the builder cannot make is skipped by recursing forward; the validity
				// check then sees the form left from before.
				if(!reload()) {
					
					Log.w(getClass().getSimpleName(), "Can't load Form, trying next"); 
					advanced = onFormKeyNext();

				} else {

					advanced = true;

				}

			}

		}

		return advanced;

	}


	// returns TRUE if previous form exist, and was loaded correctly
	@Override
	public boolean onFormKeyPrev() {

		boolean moved;
		
		Log.i(getClass().getSimpleName(), "onFormKeyPrev");
		
		if(m_Index > 0) {
			
			m_Index--;

			// Unbuildable forms are skipped backwards in the same way until index 0 is reached.
			if(!reload()) {

				Log.w(getClass().getSimpleName(), "Can't load Form, trying previous"); 
				moved = onFormKeyPrev();

			} else {

				moved = true;
			
			}

		} else {
			
			moved = false;

		}

		return moved;
	
	}

	
	@Override
	public void onFormAction(FormView.FormViewListener.FormAction actionCode) {

		Log.i(getClass().getSimpleName(), "onFormAction: " + actionCode);
		
		// Only Send and Save end the survey; other actions are ignored.
		switch(actionCode){
			
			case Send:
			
				m_SurveyCompleted = true;
				m_Listener.onSurveySend();
				break;
			
			case Save:
			
				m_SurveyCompleted = true;
				m_Listener.onSurveySave();
				break;

			default:
				break;
		
		}

	}

	
	public interface SurveyControllerListener {

		void onSurveyFormChanged(int titleBarIcon, String titleBarString);
		void onSurveySend();
		void onSurveySave();

	}


}
