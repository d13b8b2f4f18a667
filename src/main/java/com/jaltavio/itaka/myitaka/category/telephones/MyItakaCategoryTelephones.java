/*
 * Category with priority 40 that holds the important phone numbers received from the server. The
 * parser fills it through addTelephone, store hands the whole list to the database, and getIntent
 * opens TelephonesActivity. The list can also be iterated directly.
 */
package com.jaltavio.itaka.myitaka.category.telephones;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyItakaCategoryTelephones extends MyItakaCategory implements Iterable<Telephone> {
    
    /**
     * Key under which the telephone array sits in the server JSON; the parser reads it through
     * getCategoryName.
     */
    public static final String CATEGORY_NAME_INTERNAL   = "telephones";
    private static final int PRIORITY                   = 40;    
    private List<Telephone> m_Telephones                = new LinkedList<Telephone>();
    
    public MyItakaCategoryTelephones() {
        
        super(CATEGORY_NAME_INTERNAL, "Wa\u017cne telefony", PRIORITY);
    }
    
    public void addTelephone(Telephone telephone) {
        m_Telephones.add(telephone);
    }
    
    /**
     * Returns the live field rather than a copy, so a caller's changes alter what store later
     * writes.
     */
    public List<Telephone> getTelephones() {
        return m_Telephones;
    }

    @Override
    public Intent getIntent(Context context) {
        return new Intent(context, TelephonesActivity.class);
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.sideicon_myitaka_telephones;
    }

    @Override
    public boolean store(Database db) {
        return db.addTelephones(m_Telephones);
    }

    @Override
    public Iterator<Telephone> iterator() {
        return m_Telephones.iterator();
    }
}
