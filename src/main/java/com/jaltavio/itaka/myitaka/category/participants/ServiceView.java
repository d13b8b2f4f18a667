/*
 * Row view for one service name, inflated from list_view_service into this LinearLayout.
 * ParticipantsActivity adds one of these per stored service.
 */
package com.jaltavio.itaka.myitaka.category.participants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class ServiceView extends LinearLayout
{
	private TextView m_TxtName;

	/**
	 * Constructor used for inflation from XML: it inflates the children but leaves m_TxtName
	 * unset, so no name is shown.
	 */
	@SuppressWarnings("unused")
	public ServiceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateSelf(context);
	}

	public ServiceView(Context context, String name)
	{
		super(context);
		inflateSelf(context);

		m_TxtName = (TextView) findViewById(R.id.serviceView_TxtName);
		m_TxtName.setText(name);
	}
	
	private void inflateSelf(Context context)
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_view_service, this);
	}
}
