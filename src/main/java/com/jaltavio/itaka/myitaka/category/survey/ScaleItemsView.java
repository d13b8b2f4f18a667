/*
 * Lays out a horizontal row of scale steps built from a list of Scales and allows only one
 * selection. A tap unchecks every step, reports the tapped id upward, and then checks the tapped
 * step. setRange must run before setChecked or any tap, because both loop over m_Items.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltavio.itaka.R;

import java.util.List;

public class ScaleItemsView extends LinearLayout implements ScaleItemView.ScaleItemListener  {

	public interface ScaleItemsListener {
		
		void onScaleChosen(int scaleId);
	
	}
	
	
	private ScaleItemsListener m_Listener;
	private ScaleItemView m_ItemSelected;
	private ScaleItemView [] m_Items;


	public ScaleItemsView(Context context) {
	
		super(context);
		inflateSelf(context);

	}

	
	public ScaleItemsView(Context context, AttributeSet attrs) {
	
		super(context, attrs);
		inflateSelf(context);

	}

	
	public void setScaleItemsListener(ScaleItemsListener listener) {
		
		m_Listener = listener;

	}


	/**
	 * Appends one child per scale. A second call adds more views, but m_Items then holds only the
	 * newest set.
	 */
	public void setRange(Context context, List<Scale> scales)  {
		
		int i = 0;
		m_Items = new ScaleItemView[scales.size()];

		for(Scale s: scales) {
		
			ScaleItemView siv = new ScaleItemView(context, this, s);
			m_Items[i++] = siv;
			addView(siv);

		}

	}


	/**
	 * Selects the step whose id matches; if no id matches, nothing changes.
	 */
	public void setChecked(Scale s) {
		
		for(ScaleItemView siv: m_Items) {
		
			if(siv.getScale().getId() == s.getId()) {
				
				onScaleItemSelected(siv);
				break;

			}

		}

	}

	
	public int getChosenId() {
	
		// Scale.INVALID means no step has been tapped or restored yet.
		return m_ItemSelected != null ? m_ItemSelected.getChosenId() : Scale.INVALID;

	}


	@Override
	public void onScaleItemSelected(ScaleItemView selected) {
	
		// The listener is notified before m_ItemSelected changes, so a getChosenId call made
		// during the callback still returns the previous choice.
		for(ScaleItemView siv: m_Items)
			siv.setChecked(false);

		if(m_Listener != null)
			m_Listener.onScaleChosen(selected.getChosenId());

		m_ItemSelected = selected;
		m_ItemSelected.setChecked(true);

	}


	private void inflateSelf(Context context) {
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_scale, this);
		setOrientation(HORIZONTAL);

	}

}
