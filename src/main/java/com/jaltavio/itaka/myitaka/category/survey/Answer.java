/*
 * Holds one selectable survey answer together with the user's reply to it: whether it is chosen,
 * the id of the scale value picked and free text. INVALID marks an unset id and Scale.INVALID an
 * unset scale, so hasScaleId and the form views can tell "not answered" from any real id.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.util.Log;

public class Answer
{
    /**
     * Integer.MIN_VALUE serves as the "no id" marker, which the no-argument constructor keeps; the
     * parser uses that constructor for text-field placeholders.
     */
    public static int INVALID = Integer.MIN_VALUE;
    private int m_Id = INVALID;
    private String m_Text;
    private boolean m_Chosen;
    private int m_ChosenScaleId = Scale.INVALID;
    private String m_ChosenText = new String();

    public Answer() {}

    public Answer(int id, String text)
    {
        m_Id = id;
        m_Text = text;
    }

    public Answer(int id, String text, boolean chosen, int chosenScaleId, String chosenText)
    {
        this(id, text);
        m_Chosen = chosen;
        m_ChosenScaleId = chosenScaleId;
        m_ChosenText = chosenText;
    }

    public int getId()
    {
        return m_Id;
    }

    public String getText()
    {
        return m_Text;
    }

    public void setUnchosen()
    {
        m_Chosen = false;
    }

    public void setChosen()
    {
        Log.w(this.getClass().getSimpleName(), "Chosen '" + m_Text + "'");
        m_Chosen = true;
    }

    public boolean isChosen()
    {
        return m_Chosen;
    }

    public boolean hasScaleId()
    {
        return m_ChosenScaleId != Scale.INVALID;
    }

    public int getScaleId()
    {
        return m_ChosenScaleId;
    }

    public void setScaleId(int id)
    {
        Log.w(this.getClass().getSimpleName(), "Set scaleId = " + id + " for '" + m_Text + "'");
        m_ChosenScaleId = id;
    }

    /**
     * Both null, possible through the five-argument constructor or setChosenText, and empty count
     * as no text. In that case FormViewTextField leaves its edit field as it is.
     */
    public boolean hasChosenText()
    {
        return m_ChosenText != null && m_ChosenText.length() > 0;
    }

    public void setChosenText(String text)
    {
        m_ChosenText = text;
    }

    public String getChosenText()
    {
        return m_ChosenText;
    }
}
