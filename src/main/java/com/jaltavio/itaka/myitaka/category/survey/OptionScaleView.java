/*
 * Presents a scale answer as a label above a row of scale steps. When a step is picked, the scale
 * id is written into the Answer first and the listener is told afterwards.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import java.util.List;

public class OptionScaleView extends OptionAbstract implements ScaleItemsView.ScaleItemsListener {

	private TextView m_TxtLabel;
	private ScaleItemsView m_ScaleBar;


	public OptionScaleView(Context context, Answer answer, List<Scale> scales, OptionChosenListener listener) {

		super(context, answer, listener);

		inflateSelf(context);
		setLabel(answer.getText());
		// This must run after inflateSelf, which assigns m_ScaleBar.
		setScale(scales);

		// Restores a saved choice by matching scale ids. ScaleItemsView.setChecked goes through
		// onScaleItemSelected, which calls onScaleChosen here, so during construction the same id
		// is written back and the listener is notified.
		if(answer.hasScaleId()) {
			
			for(Scale s: scales) {
				
				if(s.getId() == answer.getScaleId()) {
					
					m_ScaleBar.setChecked(s);

				}	

			}

		}

	}


	public OptionScaleView(Context context, AttributeSet attrs) {

		super(context, attrs);
		inflateSelf(context);

	}

	
	public void setLabel(String label) {
		
		m_TxtLabel.setText(label);

	}


	protected void setScale(List<Scale> scale) {

		m_ScaleBar.setRange(getContext(), scale);

	}


	private void inflateSelf(Context context) {
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_option_scale, this);

		m_TxtLabel = (TextView)findViewById(R.id.viewOptionScale_TxtLabel);
		m_ScaleBar = (ScaleItemsView)findViewById(R.id.viewOptionScale_Bar);
		m_ScaleBar.setScaleItemsListener(this);

	}


	@Override
	public void onScaleChosen(int scaleId){
	
		// set up the answer first, then notify the listener
		m_Answer.setScaleId(scaleId);
		m_Listener.onOptionChosen(this);

	}


}
