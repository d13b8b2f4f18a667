/*
 * Shows a free-text page bound to the first possible Answer of its question. init restores any
 * earlier text into the edit field, and store writes the field back to that Answer. The page is
 * valid from inflation, so an empty reply is accepted.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jaltavio.itaka.R;

public class FormViewTextField extends FormView
{
    private EditText m_Edit;
    private Answer m_Answer;

    public FormViewTextField(Context context)
    {
        super(context);
        inflateSelf(context, R.layout.view_form_text_field);
    }

    public FormViewTextField(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateSelf(context, R.layout.view_form_text_field);
    }

    @Override
    public void init(FormViewListener listener, int indexQuestion, int maxQuestions, Question question)
    {
        super.init(listener, indexQuestion, maxQuestions, question);

        // Expects at least one possible answer; for text-field questions the parser adds an empty
        // placeholder.
        m_Answer = question.getPossibleAnswers().get(0);

        // Restore previous Answer
        if( m_Answer.hasChosenText() )
        {
            m_Edit.setText( m_Answer.getChosenText() );
        }
    }

    @Override
    protected void inflateSelf(Context context, int layoutId)
    {
        super.inflateSelf(context, layoutId);

        m_Edit = (EditText) findViewById(R.id.viewFormTextField_Edit);

        validateForm(true);
    }

    @Override
    public void store()
    {
        // Replaces the base store, so no validity assertion runs, and the text is kept even when
        // empty.
        m_Answer.setChosenText( m_Edit.getText().toString() );
    }
}
