/*
 * Shows the closing survey page. As soon as init runs it asks the listener to Save, since every
 * earlier answer is final by then, and its Send button later asks the listener to Send. The page
 * is valid from inflation and shows the survey icon with an end-of-survey title.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jaltavio.itaka.R;

public class FormViewEnd extends FormView
{
    private Button m_BtnSend;

    public FormViewEnd(Context context)
    {
        super(context);
        inflateSelf(context, R.layout.view_form_end);
    }

    public FormViewEnd(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSelf(context, R.layout.view_form_end);
    }

    @Override
    public int getTitleBarIcon()
    {
        return R.drawable.titlebar_survey;
    }

    @Override
    public String getTitleBarString()
    {
        return getContext().getString(R.string.myitaka_survey_end);
    }

    @Override
    public void init(FormViewListener listener, int indexQuestion, int maxQuestions, Question question)
    {
        // The Save call below uses m_Listener without a null check, so init needs a non-null
        // listener.
        super.init(listener, indexQuestion, maxQuestions, question);

        // At this point all Answers are final - save them!
        m_Listener.onFormAction( FormViewListener.FormAction.Save );
    }

    @Override
    protected void inflateSelf(Context context, int layoutId)
    {
        super.inflateSelf(context, layoutId);

        validateForm(true);

        // The layout must contain this button. Its click handler relies on init having set the
        // listener before the first tap.
        m_BtnSend = (Button) findViewById(R.id.viewFormEnd_BtnSend);
        m_BtnSend.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_Listener.onFormAction( FormViewListener.FormAction.Send );
            }
        });
    }
}
