/*
 * Shows the stored booking contact, participant list and services for the current booking, reading
 * them from the database in onCreate. The top bar, the booking number and status from persistency,
 * and the title from the CATEGORY_NAME extra are set first. Each contact field is revealed only
 * when it has content, and the services block only when at least one service exists.
 */
package com.jaltavio.itaka.myitaka.category.participants;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.util.List;

public class ParticipantsActivity extends ActivityBase
{
	private TextView m_TxtBookTel;
	private TextView m_TxtBookName;
	private TextView m_TxtBookEmail;
	private LinearLayout m_ContainerParticipants;
	private LinearLayout m_ContainerServices;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myitaka_participants);

		setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);
		setBookingBar(getPersistency().loadString("MYITAKA_BOOKING_NUMBER"), getPersistency().loadString("MYITAKA_BOOKING_STATUS"));
		setTitleBar(R.drawable.titlebar_participants, getIntent().getStringExtra("CATEGORY_NAME"));

		m_TxtBookTel = (TextView) findViewById(R.id.activityMyItakaParticipants_TxtTel);
		m_TxtBookName = (TextView) findViewById(R.id.activityMyItakaParticipants_TxtName);
		m_TxtBookEmail = (TextView) findViewById(R.id.activityMyItakaParticipants_TxtEmail);

		// A null result leaves all three contact fields untouched.
		BookingPerson bp = m_DB.getParticipantBooking();
		if (bp != null)
		{
				String name = bp.getNameFull();
				// A null or empty value skips both setText and setVisibility, so the field keeps
				// the visibility set in the layout.
				if (name != null && name.length() > 0)
				{
						m_TxtBookName.setText(name);
						m_TxtBookName.setVisibility(View.VISIBLE);
				}

				String tel = bp.getTelephone();
				if (tel != null && tel.length() > 0)
				{
						// Telephone and email get a label prefix: a telephone of 123 is shown as
						// "tel.: 123".
						m_TxtBookTel.setText("tel.: " + tel);
						m_TxtBookTel.setVisibility(View.VISIBLE);
				}

				String email = bp.getEmail();
				if (email != null && email.length() > 0)
				{
						m_TxtBookEmail.setText("e-mail: " + email);
						m_TxtBookEmail.setVisibility(View.VISIBLE);
				}
		}

		m_ContainerParticipants = (LinearLayout) findViewById(R.id.activityMyItakaParticipants_Container);

		// Adds one ParticipantView per stored participant, in the order the database returns them.
		// An empty list simply adds no rows.
		for (Participant p : m_DB.getParticipants())
				m_ContainerParticipants.addView(new ParticipantView(this, p.getNameFull(), p.getBirthDate()));
			
		m_ContainerServices = (LinearLayout) findViewById(R.id.activityMyItakaParticipants_ContainerServices);
		List<String> services = m_DB.getParticipantServices();
		// The services container is made visible only when at least one service exists.
		if (services.size() > 0)
		{
				m_ContainerServices.setVisibility(View.VISIBLE);
				for (String service : services)
						m_ContainerServices.addView(new ServiceView(this, service));
		}
	}
}
