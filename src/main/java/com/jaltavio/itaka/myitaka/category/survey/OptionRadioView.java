/*
 * Presents a radio-list answer as a label and a check box, and reports the view to the listener
 * when it is clicked.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class OptionRadioView extends OptionAbstract {

	private TextView m_TxtLabel;
	private CheckBox m_BtnRadio;


	public OptionRadioView(Context context, Answer answer, OptionChosenListener listener) {

		super(context, answer, listener);

		inflateSelf(context);
		setLabel(answer.getText());

		// If the answer is already chosen, the listener is told during construction, before the
		// view is attached, so that it can restore the selection.
		if(answer.isChosen()) {

			m_Listener.onOptionChosen(this);

		}
	    
	}


	public OptionRadioView(Context context, AttributeSet attrs) {

		super(context, attrs);
		inflateSelf(context);

	}

	
	public void setLabel(String label) {

		m_TxtLabel.setText(label);

	}

	
	public void setChecked(boolean isChecked) {

		m_BtnRadio.setChecked(isChecked);

	}


	private void inflateSelf(Context context) {

		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_option_radio, this);

		m_TxtLabel = (TextView)findViewById(R.id.viewOptionRadio_TxtLabel);
		m_BtnRadio = (CheckBox)findViewById(R.id.viewOptionRadio_Btn);

		// The click listener is set on the whole layout, so v is this view; the check box changes
		// only when something calls setChecked.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				m_Listener.onOptionChosen(v);

			}

		});
		

	}

}
