/*
 * Turns the "survey" JSON object into a survey category by reading its dataUrl and building one
 * Question per entry of "questions" from id, type and text. Scales and answers are then added
 * according to the type. A missing key or wrong JSON type anywhere aborts the whole parse, logs
 * the exception and returns false without adding anything to the response. Types with no case are
 * only logged and are still added without answers.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.util.Log;

import com.jaltavio.itaka.myitaka.MyItakaResponse;
import com.jaltavio.itaka.myitaka.category.MyItakaCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItakaCategorySurveyParser extends MyItakaCategoryParser
{
    @Override
    public String getCategoryName()
    {
        return MyItakaCategorySurvey.CATEGORY_NAME_INTERNAL;
    }

    @Override
    public boolean parse(
            MyItakaResponse output,
            String visibleName,
            JSONObject jObject
    )
    {
        MyItakaCategorySurvey poll = new MyItakaCategorySurvey();
        try
        {
            JSONObject jSurvey = jObject.getJSONObject(getCategoryName());
            poll.setDataUrl( jSurvey.getString("dataUrl") );
            JSONArray jQuestions = jSurvey.getJSONArray("questions");

            // For each Question
            for(int q = 0; q < jQuestions.length(); q++)
            {
                JSONObject jQuestion = jQuestions.getJSONObject(q);
                Question question = new Question(
                        jQuestion.getInt("id"),
                        jQuestion.getInt("type"),
                        jQuestion.getString("text")
                );

                switch(question.getType())
                {
                    // Scale list contains extra Scale list
                    case Question.SCALE_LIST:
                        // A scale-list question must carry a "scale" array as well as "answers".
                        // Its Scales belong to the question and are shared by all its answers.
                        JSONArray jScales = jQuestion.getJSONArray("scale");
                        // For each possible Scale
                        for(int s = 0; s < jScales.length(); s++)
                        {
                            JSONObject jScale = jScales.getJSONObject(s);
                            question.addPossibleScale( new Scale(
                                jScale.getInt("id"),
                                jScale.getString("text")
                            ));
                        }
                        // pass through, no break!

                    // Scale list and radio list contain Answers set
                    case Question.RADIO_LIST:
                        // Reached both by radio-list questions and, through the fall-through
                        // above, by scale-list ones; each answer starts unchosen, with no scale
                        // and empty text.
                        JSONArray jAnswers = jQuestion.getJSONArray("answers");

                        // For each possible Answer
                        for(int a = 0; a < jAnswers.length(); a++)
                        {
                            JSONObject jAnswer = jAnswers.getJSONObject(a);
                            question.addPossibleAnswer( new Answer(
                                jAnswer.getInt("id"),
                                jAnswer.getString("text")
                            ));
                        }
                        break;

                    // For text field, add empty Answer place-holder
                    case Question.TEXT_FIELD:
                        // A text field gets one Answer with id INVALID, which FormViewTextField
                        // takes as its first answer and fills with the typed text.
                        question.addPossibleAnswer( new Answer() );
                        break;

                    // Begin is just a string
                    case Question.BEGIN_FORM:
                        break;

                    default:
                        // END_FORM has no case here, so an end page also lands here and is logged,
                        // yet the question is still added below.
                        Log.w(this.getClass().getSimpleName(), "Unknown Question type: " + question.getType());
                }

                poll.addQuestion( question );
            }
        }
        catch(JSONException je)
        {
            Log.e(this.getClass().getSimpleName(), je.toString());
            return false;
        }

        // Added only after every question parsed, so a failure midway leaves the response
        // untouched.
        output.addCategory(poll);
        return true;
    }
}
