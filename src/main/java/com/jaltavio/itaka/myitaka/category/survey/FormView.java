/*
 * Serves as the base view for one survey page. Subclasses inflate their layout through inflateSelf
 * from their constructors, then the owner calls init with the question and its position, and later
 * store once the page is valid. validateForm keeps the validity flag and paints the Next button
 * red when the page is valid and dark otherwise. Next and Prev clicks go to the FormViewListener,
 * which also receives Save and Send actions, while OptionChosenListener callbacks from option rows
 * let subclasses work out validity again.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.itaka.R;

import junit.framework.Assert;

public abstract class FormView extends LinearLayout implements OptionChosenListener
{
    /**
     * The hosting screen implements this; the boolean results of onFormKeyNext and onFormKeyPrev
     * are ignored by the click handlers below.
     */
    public static interface FormViewListener
    {
        public static enum FormAction
        {
            Save,
            Send
        }

        void onFormAction(FormAction formAction);
        boolean onFormKeyNext();
        boolean onFormKeyPrev();
    }

    protected FormViewListener m_Listener;
    private boolean m_IsValid;
    protected Button m_BtnNext;
    protected Button m_BtnPrev;
    protected TextView m_TxtHeader;
    protected Question m_Question;
    protected int m_IndexQuestion;
    protected int m_MaxQuestions;

    public FormView(Context context)
    {
        super(context);
    }

    public FormView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Must run after inflateSelf, because it writes into m_TxtHeader. When a layout has no header
     * view the header step is skipped, and only then may question be null without failing here.
     */
    public void init(FormViewListener listener, int indexQuestion, int maxQuestions, Question question)
    {
        m_Listener = listener;
        m_IndexQuestion = indexQuestion;
        m_MaxQuestions = maxQuestions;
        m_Question = question;

        if(m_TxtHeader != null)
        {
            m_TxtHeader.setText(question.getHeader());
        }

        // Fill width
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * The base version only logs and asserts validity, so it throws AssertionFailedError on an
     * invalid page. Subclasses that override it without calling super, such as the text field,
     * skip this check.
     */
    public void store()
    {
        Log.d(this.getClass().getSimpleName(), "Storing " + this);
        // Only valid forms need to be stored
        Assert.assertTrue(m_IsValid);
    }

    public boolean isValid()
    {
        return m_IsValid;
    }

    public int getHintStringId()
    {
        return 0;
    }

    public int getTitleBarIcon()
    {
        return 0;
    }

    public String getTitleBarString()
    {
        // Fills the progress template with the raw index and total, for example index 3 and total
        // 10 give 3 and 10; no shift from zero-based counting happens here.
        return String.format(getContext().getString(R.string.myitaka_survey_progress), m_IndexQuestion, m_MaxQuestions);
    }

    /**
     * Called whenever a page's validity may change. Only the colour of Next reflects it; nothing
     * here disables the button.
     */
    protected void validateForm(boolean valid)
    {
        m_IsValid = valid;

        if(m_BtnNext == null)
        {
            Log.w(this.getClass().getSimpleName(), "Can't set Button Next color");
        }
        else if(m_IsValid)
        {
            m_BtnNext.setBackgroundColor( getResources().getColor(R.color.genericRed) );
        }
        else
        {
            m_BtnNext.setBackgroundColor( getResources().getColor(R.color.textDark) );
        }
    }

    @Override
    public void onOptionChosen(View v)
    {
        Log.d(this.getClass().getSimpleName(), "Chosen option " + v);
    }

    /**
     * Subclasses override this, call super first and then look up their own views. The closing
     * validateForm(false) makes every page start invalid until a subclass marks it otherwise.
     */
    protected void inflateSelf(Context context, int layoutId)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId, this);

        m_TxtHeader = (TextView) findViewById(R.id.viewForm_TxtHeader);

        // Setup base buttons
        m_BtnNext = (Button) findViewById(R.id.viewForm_BtnNext);
        if( m_BtnNext != null )
        {
            m_BtnNext.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicks can arrive before init has set the listener, hence the null check.
                    if(m_Listener != null)
                    {
                        m_Listener.onFormKeyNext();
                    }
                }
            });
        }
        m_BtnPrev = (Button) findViewById(R.id.viewForm_BtnPrev);
        if( m_BtnPrev != null )
        {
            m_BtnPrev.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(m_Listener != null)
                    {
                        m_Listener.onFormKeyPrev();
                    }
                }
            });
        }

        validateForm(false);
    }
}
