/*
 * Shows one tappable scale step with its label. A touch-down is only reported to the listener,
 * which decides the checked state, and setChecked swaps the background and text colours. The
 * step's id is kept as an Integer tag on the text view and read back by getChosenId.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class ScaleItemView extends FrameLayout implements Checkable {

	public interface ScaleItemListener {
		
		public void onScaleItemSelected(ScaleItemView selected);

	}


	private TextView m_TxtValue;
	private boolean m_IsChecked;
	private Scale m_Scale;

	private ScaleItemListener m_Listener;


	public ScaleItemView(Context context, ScaleItemListener listener, Scale scale){

		super(context);
		inflateSelf(context);

		m_Scale = scale;
		m_Listener = listener;
		m_TxtValue.setText(scale.getText());
		// The id is boxed into the tag here and unboxed in getChosenId.
		m_TxtValue.setTag(scale.getId());

	}


	public ScaleItemView(Context  context, AttributeSet attrs){

		super(context, attrs);
		inflateSelf(context);

	}

	
	public Scale getScale() {
		
		return m_Scale;
	
	}

	
	private void inflateSelf(Context context) {
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_scale_item, this);

		m_TxtValue = (TextView)findViewById(R.id.viewRatingItem_TxtNumber);
		
		// Acts only on ACTION_DOWN and returns true for every event, so the gesture is consumed
		// and no click listener of this view runs.
		setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
	
					// Views built from XML have no listener, so touches on them do nothing.
					if(m_Listener != null)
						m_Listener.onScaleItemSelected(ScaleItemView.this);

				}

				return true;
	
			}

	
		});

	}


	@Override
	public boolean isChecked(){

		return m_IsChecked;

	}


	@Override
	public void setChecked(boolean checked){
	
		m_IsChecked = checked;

		// Checked steps get a blue background with background-coloured text; unchecked steps turn
		// transparent with dark text.
		if(m_IsChecked == true){

			setBackgroundColor(getResources().getColor(R.color.genericBlue));
			m_TxtValue.setTextColor(getResources().getColor(R.color.genericBackground));
		
		}else{

			setBackgroundColor(getResources().getColor(R.color.transparent));
			m_TxtValue.setTextColor(getResources().getColor(R.color.textDark));
		
		}

	}


	@Override
	public void toggle() {

		setChecked(!m_IsChecked);

	}	


	public int getChosenId() {

		return (Integer)m_TxtValue.getTag();

	}


	public String getChosenText() {
	
		return m_TxtValue.getText().toString();

	}


}
