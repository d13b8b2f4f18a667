/*
 * Shows a rating page where each possible answer gets an OptionScaleView, and all of them share
 * the question's list of scale values. After any change the view counts answers whose scale id is
 * set. The page is valid only when that count equals the number of answers, so every answer must
 * be rated before Next turns red.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavio.itaka.R;

import java.util.LinkedList;
import java.util.List;

public class FormViewScaleList extends FormView
{
    private List<OptionScaleView> m_Options = new LinkedList<OptionScaleView>();
    private LinearLayout m_Container;
    private int m_MaxOptions;

    public FormViewScaleList(Context context)
    {
        super(context);
        inflateSelf(context, R.layout.view_form_scale_list);
    }

    public FormViewScaleList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSelf(context, R.layout.view_form_scale_list);
    }

    @Override
    public int getHintStringId()
    {
        return R.string.myitaka_survey_many_options;
    }

    @Override
    protected void inflateSelf(Context context, int layoutId)
    {
        super.inflateSelf(context, layoutId);

        m_Container = (LinearLayout) findViewById(R.id.viewFormScaleList_Container);
    }

    @Override
    public void init(FormViewListener listener, int indexQuestion, int maxQuestions, Question question)
    {
        super.init(listener, indexQuestion, maxQuestions, question);

        // Stored for onOptionChosen; with zero answers the count 0 equals 0, and the page is valid
        // at once.
        m_MaxOptions = question.getPossibleAnswers().size();

        // Gather common parameter set for all Scale rating answers
        List<Scale> scales = question.getPossibleScales();

        // Now create and add all OptionScaleViews
        for(Answer answer : question.getPossibleAnswers())
        {
            OptionScaleView option = new OptionScaleView(getContext(), answer, scales, this);
            m_Options.add(option);
            m_Container.addView(option);
        }

        // Validate form state
        onOptionChosen(null);
    }

    @Override
    public void onOptionChosen(View v)
    {
        int checked = 0;

        for(OptionScaleView option : m_Options)
        {
            // Answer counts as valid when it has Scale set
            if( option.getAnswer().getScaleId() != Scale.INVALID )
            {
                checked += 1;
            }
        }

        Log.v(this.getClass().getSimpleName(), "Checked options count = " + checked);
        validateForm(checked == m_MaxOptions);
    }
}
