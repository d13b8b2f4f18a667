/*
 * Row view for one participant that inflates list_view_participant into itself and shows a name
 * and a birth date.
 */
package com.jaltavio.itaka.myitaka.category.participants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class ParticipantView extends LinearLayout
{
	private TextView m_TxtName;
	private TextView m_TxtBirthDate;
	
	/**
	 * Constructor used for inflation from XML: it adds the child views but does not look up or
	 * fill the text fields, which stay null.
	 */
	@SuppressWarnings("unused")
	public ParticipantView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateSelf(context);
	}

	public ParticipantView(Context context, String name, String birthDate)
	{
		super(context);
		inflateSelf(context);

		m_TxtName = (TextView) findViewById(R.id.participantView_TxtName);
		m_TxtBirthDate = (TextView) findViewById(R.id.participantView_TxtBirthDate);
		
		m_TxtName.setText(name);
		m_TxtBirthDate.setText(birthDate);
	}
	
	/**
	 * Inflating with this as the root attaches the layout's views as children of this
	 * LinearLayout.
	 */
	private void inflateSelf(Context context)
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_view_participant, this);
	}
}
