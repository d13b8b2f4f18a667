/*
 * Maps a question's type code to the matching FormView subclass, each built with the stored
 * Context and already inflated. The caller still has to run init. Any type not listed yields null,
 * so callers must check the result before use.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;

public final class FormViewBuilder
{
    private Context m_Context;

    public FormViewBuilder(Context context)
    {
        m_Context = context;
    }

    public FormView get(Question question)
    {
        FormView view = null;
        switch(question.getType())
        {
            case Question.BEGIN_FORM:
                view = new FormViewBegin(m_Context);
                break;
            case Question.END_FORM:
                view = new FormViewEnd(m_Context);
                break;
            case Question.RADIO_LIST:
                view = new FormViewRadioList(m_Context);
                break;
            case Question.SCALE_LIST:
                view = new FormViewScaleList(m_Context);
                break;
            case Question.TEXT_FIELD:
                view = new FormViewTextField(m_Context);
                break;
            default:
               // Ignore
        }

        return view;
    }
}
