/*
 * Screen listing the stored phone numbers as name/number pairs. onCreate reads the trip departure
 * and return dates from persistency and decides whether today lies within the trip. It then loads
 * every telephone from the database, skipping PROTECTED ones unless today is inside the trip. If
 * either date is missing, protection stays on, so only non-protected numbers appear.
 */
package com.jaltavio.itaka.myitaka.category.telephones;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.WordPair;
import com.jaltavio.itaka.WordPairListAdapter;
import com.jaltavio.itaka.base.ActivityBase;
import com.jaltavio.itaka.misc.DateTimeUtils;
import com.jaltavio.itaka.widgets.buttons.ItakaButtonEnum;

import java.util.Calendar;
import java.util.List;

public class TelephonesActivity extends ActivityBase {
    
    private WordPairListAdapter m_ListAdapter;
    private ListView            m_ListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_myitaka_telephones);
        setTopBar(ItakaButtonEnum.MyItaka, ItakaButtonEnum.NULL);
        // The title text comes from the CATEGORY_NAME intent extra.
        setTitleBar(R.drawable.titlebar_phone, getIntent().getStringExtra(
                "CATEGORY_NAME"));
        
        m_ListAdapter = new WordPairListAdapter(this, null);

        // get departure and return dates
        String tripReturn       = getPersistency().loadString("MYITAKA_DATE_RETURN");
        String tripDeparture    = getPersistency().loadString("MYITAKA_DATE_DEPARTURE");

        // Protected numbers are hidden by default; this is cleared only when both dates exist and
        // today falls inside the trip.
        boolean protection = true;

        if (tripDeparture != null && tripReturn != null) {

            // Both dates are stored as text in the dd-MM-yyyy pattern.
            Calendar tripDepartureCalendar  = DateTimeUtils.getCalendar("dd-MM-yyyy", tripDeparture);
            int daysToDeparture             = DateTimeUtils.daysFromNow(tripDepartureCalendar);

            Calendar tripReturnCalendar     = DateTimeUtils.getCalendar("dd-MM-yyyy", tripReturn);
            int daysToReturn                = DateTimeUtils.daysFromNow(tripReturnCalendar);

            Log.d(getClass().getSimpleName(), "departure " + tripDeparture + " (" + daysToDeparture + " days left)"
                                    + ", return " + tripReturn + " (" + daysToReturn + " days left)");

            // protected numbers are shown only during the trip
            if (daysToDeparture <= 0 && daysToReturn >= 0) {
                protection = false;
            }
            else {
                protection = true;
            }
        }
        else {
            Log.w(getClass().getSimpleName(), "Can't get departure or return dates");
        }

        List<Telephone> telephones = m_DB.getTelephones();

        for (Telephone t : telephones) {
            // Only type PROTECTED is filtered; PUBLIC and any other type value are always listed.
            if (t.getType() == Telephone.PROTECTED && protection) {
                continue;
            }
            m_ListAdapter.addItem(new WordPair(t.getName(), t.getNumber()));
        }

        m_ListView = (ListView) findViewById(R.id.activityMyItakaTelephones_List);
        m_ListView.setAdapter(m_ListAdapter);
    }
}
