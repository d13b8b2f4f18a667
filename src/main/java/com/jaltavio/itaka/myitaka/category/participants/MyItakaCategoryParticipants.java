/*
 * Collects the services, participants and booking contact for one booking and opens
 * ParticipantsActivity when the category is chosen. It writes all three to the database in one
 * transaction. The add methods fill it, and store writes whatever has been added by then.
 * Iteration walks the participant list in insertion order.
 */
package com.jaltavio.itaka.myitaka.category.participants;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyItakaCategoryParticipants extends MyItakaCategory implements Iterable<Participant>
{
    public static final String CATEGORY_NAME_INTERNAL = "participantsInfo";
    private static final int PRIORITY = 70;

    /**
     * Created up front, so a category with no participants stores and iterates an empty list.
     */
    private List<Participant> m_Participants = new LinkedList<Participant>();
    /**
     * Service names in the order they were added. The list starts empty, so store passes an empty
     * list when no service was added.
     */
    private List<String> m_Services = new LinkedList<String>();

    /**
     * Stays null until addBookingPerson is called, and store passes that null to the database.
     */
    private BookingPerson m_BookingPerson;

    public MyItakaCategoryParticipants()
    {
			super(CATEGORY_NAME_INTERNAL, "Uczestnicy", PRIORITY);
    }

    public void addParticipant(Participant participant)
    {
        if (m_Participants == null)
            m_Participants = new LinkedList<Participant>();

        m_Participants.add(participant);
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it also changes what
     * store writes.
     */
    public List<Participant> getParticipants()
    {
        return m_Participants;
    }

    public void addService(String serviceName)
    {
    	m_Services.add(serviceName);
    }
    
    public List<String> getServices()
    {
    	return m_Services;
    }

    /**
     * Replaces any earlier booking person, because only one is kept.
     */
    public void addBookingPerson(BookingPerson bookingPerson)
    {
    	m_BookingPerson = bookingPerson;
    }
    
    public BookingPerson getBookingPerson()
    {
    	return m_BookingPerson;
    }

	@Override
	public Intent getIntent(Context context)
	{
		return new Intent(context, ParticipantsActivity.class);
	}

	@Override
	public int getIconResourceId() {return R.drawable.sideicon_myitaka_participants;}

	@Override
	public boolean store(Database db)
	{
		// services, participants and booking person are stored together or not at all
		db.beginTransaction();
		// The && operators short-circuit: if one write returns false, the later writes are
		// skipped. success stays false, so endTransaction runs without setTransactionSuccessful
		// having been called.
		boolean success = db.addParticipantServices(m_Services) && db.addParticipant(m_Participants)
				&& db.addParticipantBooking(m_BookingPerson);
		if (success)
			db.setTransactionSuccessful();
		db.endTransaction();
		return success;
	}

	@Override
	public Iterator<Participant> iterator()
	{
		return m_Participants.iterator();
	}
}
