/*
 * Collects a survey's data URL and its questions while parsing, and writes them to the database as
 * one unit. The category opens the survey activity and uses the survey icon.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.R;
import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.myitaka.category.MyItakaCategory;

import java.util.LinkedList;
import java.util.List;

public class MyItakaCategorySurvey extends MyItakaCategory
{
    public static final String CATEGORY_NAME_INTERNAL = "survey";
    private static final int PRIORITY = -1;

    private String m_DataUrl;
    private List<Question> m_Questions = new LinkedList<Question>();

    public MyItakaCategorySurvey()
    {
        super(CATEGORY_NAME_INTERNAL, "Ankieta", PRIORITY);
    }

    @Override
    public Intent getIntent(Context context)
    {
        return new Intent(context, SurveyActivity.class);
    }

    @Override
    public int getIconResourceId()
    {
        return R.drawable.sideicon_myitaka_survey;
    }

    @Override
    public boolean store(Database db)
    {
        // Survey and Questions are added in one transaction
        db.beginTransaction();
        boolean success = db.addSurvey(m_DataUrl);
        if(success)
        {
            for(Question q : m_Questions)
            {
                if(!db.addSurveyQuestion(q))
                {
                    success = false;
                    break;
                }
            }
        }
        if(success)
        {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        return success;
    }

    public void setDataUrl(String restUrl)
    {
        m_DataUrl = restUrl;
    }

    public void addQuestion(Question question)
    {
        m_Questions.add(question);
    }
}
