/*
 * Base layout for one answer option: it keeps the Answer it edits and the listener to tell when
 * the user picks it, and subclasses inflate their own children; the XML constructor leaves both
 * fields null.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class OptionAbstract extends RelativeLayout {

	protected Answer m_Answer;
	protected OptionChosenListener m_Listener;


	public OptionAbstract(Context context, Answer answer, OptionChosenListener listener) {

		super(context);

		m_Answer = answer;
		m_Listener = listener;

	}

	
	public OptionAbstract(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	
	public Answer getAnswer() {
	
		return m_Answer;

	}


}
