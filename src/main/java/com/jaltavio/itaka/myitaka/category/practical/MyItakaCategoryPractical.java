/*
 * Holds the HTML text of the practical-information category between parsing and database storage,
 * and supplies the Intent and icon for it. The parser fills the text through setContent, and store
 * then hands it to the database.
 */
package com.jaltavio.itaka.myitaka.category.practical;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

public class MyItakaCategoryPractical extends MyItakaCategory
{
    public static final String CATEGORY_NAME_INTERNAL = "practicalInfo";
    private static final int PRIORITY = 30;

    private String m_Content;

    public MyItakaCategoryPractical()
    {
        super(CATEGORY_NAME_INTERNAL, "Informacje praktyczne", PRIORITY);
    }

    @Override
    public Intent getIntent(Context context)
    {
        return new Intent(context, PracticalActivity.class);
    }

    @Override
    public int getIconResourceId()
    {
        return R.drawable.sideicon_myitaka_practical;
    }

    @Override
    public boolean store(Database db)
    {
        // Passes whatever content was set, which is null if setContent never ran, and returns the
        // database's own success flag.
        return db.addPractical(m_Content);
    }

    public void setContent(String html)
    {
        m_Content = html;
    }
}
