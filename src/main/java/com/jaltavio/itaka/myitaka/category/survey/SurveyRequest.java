/*
 * Builds the JSON body of a POST request that submits survey answers. serialize walks the question
 * list given to the constructor and skips entries that are not real questions. For each remaining
 * question it writes one answer object holding the question id plus a field chosen by the question
 * type. After a successful serialize the list is set to null, so serialize must run only once per
 * instance; a second call would iterate a null list.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.util.Log;

import com.jaltavio.itaka.base.RequestBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyRequest extends RequestBase {

    /**
     * Questions to answer. Cleared after a successful serialize; a JSON failure returns before
     * clearing it.
     */
    private List<Question>              m_Questions;

    public SurveyRequest(String restUrl, List<Question> questions) {

        super("survey", restUrl);

        m_Questions = questions;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String serialize() {

        JSONObject jRoot = new JSONObject();
        JSONArray jAnswers = new JSONArray();

        try {

            // for every question
            for (Question question : m_Questions) {

                // Entries that fail isReallyQuestion produce no answer object at all.
                if (question.isReallyQuestion()) {

                    JSONObject jAnswer = new JSONObject();

                    jAnswer.put("id", question.getId());

                    // for every question type
                    switch (question.getType()) {

                    // radio
                    case Question.RADIO_LIST:
                        jAnswer.put("answerId", question.getAnswerForRadio().getId());
                        break;

                    // scales
                    case Question.SCALE_LIST:
                        // Each chosen answer becomes an answerId/scaleId pair, so two answered
                        // rows give answerMatrix [{answerId, scaleId}, {answerId, scaleId}].
                        JSONArray jMatrix = new JSONArray();

                        // for every answer
                        for (Answer answer : question.getAnswerForScales()) {

                            JSONObject jPair = new JSONObject();
                            jPair.put("answerId", answer.getId());
                            jPair.put("scaleId", answer.getScaleId());

                            jMatrix.put(jPair);
                        }

                        jAnswer.put("answerMatrix", jMatrix);
                        break;

                    // text
                    case Question.TEXT_FIELD:
                        jAnswer.put("answerText", question.getAnswerForText().getChosenText());
                        break;
                    }

                    jAnswers.put(jAnswer);
                }
            }

            jRoot.put("answers", jAnswers);

        } catch (JSONException je) {
            Log.e(getClass().getSimpleName(), je.getMessage());
            return null;
        }

        m_Questions = null;

        return jRoot.toString();
    }

}
