/*
 * Response to the survey submission, keyed on "answers"; store writes nothing to the database and
 * always reports success.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;

public class SurveyResponse extends ResponseBase {

    public SurveyResponse() {
        super("answers");
    }

    @Override
    public boolean store(Database db, int dummy) {
        return true;
    }
}
