/*
 * Shows the opening survey page with only the number of questions that follow. It is valid from
 * inflation, so Next turns red at once, and its title bar uses the survey icon and name instead of
 * a progress counter.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltavio.itaka.R;

public class FormViewBegin extends FormView
{
    private TextView m_TxtCounter;

    public FormViewBegin(Context context)
    {
        super(context);
        inflateSelf(context, R.layout.view_form_begin);
    }

    public FormViewBegin(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSelf(context, R.layout.view_form_begin);
    }

    @Override
    public int getTitleBarIcon()
    {
        return R.drawable.titlebar_survey;
    }

    @Override
    public String getTitleBarString()
    {
        return getContext().getString(R.string.myitaka_survey);
    }

    @Override
    protected void inflateSelf(Context context, int layoutId)
    {
        super.inflateSelf(context, layoutId);
        // Looked up here because init relies on it already being set; if the layout lacks this id,
        // init throws NullPointerException.
        m_TxtCounter = (TextView) findViewById(R.id.viewFormDescription_TxtCount);

        validateForm(true);
    }

    @Override
    public void init(FormViewListener listener, int indexQuestion, int maxQuestions, Question question)
    {
        super.init(listener, indexQuestion, maxQuestions, question);

        String template = getResources().getString(R.string.myitaka_survey_question_count);
        // The template receives only maxQuestions, so a total of 12 puts 12 into the text.
        m_TxtCounter.setText( String.format(template, maxQuestions) );
    }
}
