/*
 * Shows a single-choice survey page: init creates one OptionRadioView per possible answer and
 * stacks them in the container with this view as their listener. When a row reports a choice,
 * every row and its Answer is cleared, then the tapped row and its Answer are marked. Exactly one
 * Answer therefore ends up chosen, and the page becomes valid. Until the first tap the page stays
 * invalid from inflation.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavio.itaka.R;

import java.util.LinkedList;
import java.util.List;

public class FormViewRadioList extends FormView
{
    private List<OptionRadioView> m_Options = new LinkedList<OptionRadioView>();
    private LinearLayout m_Container;
    private OptionRadioView m_Chosen;

    public FormViewRadioList(Context context)
    {
        super(context);
        inflateSelf(context, R.layout.view_form_radio_list);
    }

    public FormViewRadioList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSelf(context, R.layout.view_form_radio_list);
    }

    @Override
    public int getHintStringId()
    {
        return R.string.myitaka_survey_one_option;
    }

    @Override
    protected void inflateSelf(Context context, int layoutId)
    {
        super.inflateSelf(context, layoutId);
        m_Container = (LinearLayout) findViewById(R.id.viewFormRadioList_Container);
    }

    @Override
    public void init(FormViewListener listener, int indexQuestion, int maxQuestions, Question question)
    {
        super.init(listener, indexQuestion, maxQuestions, question);

        // Rows follow the order of getPossibleAnswers and are appended to those already present.
        for(Answer answer : question.getPossibleAnswers())
        {
            OptionRadioView option = new OptionRadioView(getContext(), answer, this);
            m_Options.add(option);
            m_Container.addView(option);
        }
    }

    @Override
    public void onOptionChosen(View v)
    {
        // Uncheck old answer
        for(OptionRadioView option : m_Options)
        {
            option.setChecked(false);
            option.getAnswer().setUnchosen();
        }

        // Set option for new answer
        m_Chosen = (OptionRadioView) v;
        m_Chosen.setChecked(true);
        m_Chosen.getAnswer().setChosen();

        validateForm(true);
    }
}
