/*
 * Defines the SQLite schema for a stored survey and the database operations over it. One table
 * holds the survey's data URL, one holds questions, and two hold the answers and the scale steps
 * attached to each question. Each CREATE TABLE statement is assembled from the name constants
 * above it. Implementers store a question's chosen state through updateSurveyQuestion, and
 * SurveyActivity counts a save as successful only when that method returns 1 for every real
 * question.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import java.util.List;

public interface MyItakaTableSurvey {	

	static final String TABLE_MYITAKA_SURVEY = "MyItakaSurvey";						
	static final String TABLE_MYITAKA_SURVEY_COLUMN_REST_URL = "dataUrl";			/* table MyItakaSurvey */
	
	static final String TABLE_MYITAKA_SURVEYQUESTION = "MyItakaSurveyQuestion";		
	static final String TABLE_MYITAKA_SURVEYQUESTION_COLUMN_ID = "_id";				/* table MyItakaSurveyQuestion */
	static final String TABLE_MYITAKA_SURVEYQUESTION_COLUMN_TYPE = "type";
	static final String TABLE_MYITAKA_SURVEYQUESTION_COLUMN_HEADER = "header";
	
	static final String TABLE_MYITAKA_SURVEYANSWER = "MyItakaSurveyAnswer";	
	/**
	 * In this table "_id" holds the owning question's id, not the answer's own id, which lives in
	 * "id"; the foreign key below relies on this.
	 */
	static final String TABLE_MYITAKA_SURVEYANSWER_COLUMN_ID_QUESTION = "_id";		/* table MyItakaSurveyAnswer */
	static final String TABLE_MYITAKA_SURVEYANSWER_COLUMN_ID = "id";
	static final String TABLE_MYITAKA_SURVEYANSWER_COLUMN_TEXT = "label";
	/**
	 * These three columns record the user's choice: a flag for radio options, a scale id for scale
	 * rows and free text for text questions.
	 */
	static final String TABLE_MYITAKA_SURVEYANSWER_COLUMN_CHOSEN = "chosen";
	static final String TABLE_MYITAKA_SURVEYANSWER_COLUMN_CHOSENSCALEID = "chosenScaleId";
	static final String TABLE_MYITAKA_SURVEYANSWER_COLUMN_CHOSENTEXT = "chosenText";

	static final String TABLE_MYITAKA_SURVEYSCALE = "MyItakaSurveyScale";			
	static final String TABLE_MYITAKA_SURVEYSCALE_COLUMN_ID_QUESTION = "_id";		/* table MyItakaSurveyScale */
	static final String TABLE_MYITAKA_SURVEYSCALE_COLUMN_ID = "id";
	static final String TABLE_MYITAKA_SURVEYSCALE_COLUMN_TEXT = "label";
	
	
	/**
	 * The survey table has a single text column and no key, so it holds only the data URL.
	 */
	static final String QUERY_CREATE_TABLE_MYITAKA_SURVEY = 
		"CREATE TABLE " + TABLE_MYITAKA_SURVEY + " (" +
			TABLE_MYITAKA_SURVEY_COLUMN_REST_URL + " TEXT" + " );";

	static final String QUERY_CREATE_TABLE_MYITAKA_SURVEYQUESTION = 
		"CREATE TABLE " + TABLE_MYITAKA_SURVEYQUESTION + " (" + 
			TABLE_MYITAKA_SURVEYQUESTION_COLUMN_ID + " INTEGER" + ", " + 
			TABLE_MYITAKA_SURVEYQUESTION_COLUMN_TYPE + " INTEGER" + ", " + 
			TABLE_MYITAKA_SURVEYQUESTION_COLUMN_HEADER + " TEXT" + " );";

	/**
	 * Answer rows point at their question through the "_id" column and the FOREIGN KEY clause.
	 */
	static final String QUERY_CREATE_TABLE_MYITAKA_SURVEYANSWER =
		"CREATE TABLE " + TABLE_MYITAKA_SURVEYANSWER + " ("+
			TABLE_MYITAKA_SURVEYANSWER_COLUMN_ID_QUESTION + " INTEGER" + ", " + 
			TABLE_MYITAKA_SURVEYANSWER_COLUMN_ID + " INTEGER" + ", " + 
			TABLE_MYITAKA_SURVEYANSWER_COLUMN_TEXT + " TEXT" + ", " + 
			TABLE_MYITAKA_SURVEYANSWER_COLUMN_CHOSEN + " BOOLEAN" + 		", " + 
			TABLE_MYITAKA_SURVEYANSWER_COLUMN_CHOSENSCALEID + " INTEGER" +	", " + 
			TABLE_MYITAKA_SURVEYANSWER_COLUMN_CHOSENTEXT + " TEXT" +		", " + 
			"FOREIGN KEY(" + TABLE_MYITAKA_SURVEYANSWER_COLUMN_ID_QUESTION + ")" + " REFERENCES " + 
			TABLE_MYITAKA_SURVEYQUESTION + "(" + TABLE_MYITAKA_SURVEYQUESTION_COLUMN_ID + ")" + ");";
	
	static final String QUERY_CREATE_TABLE_MYITAKA_SURVEYSCALE =
			"CREATE TABLE " + TABLE_MYITAKA_SURVEYSCALE + " ("+
				TABLE_MYITAKA_SURVEYSCALE_COLUMN_ID_QUESTION + " INTEGER" + ", " + 
				TABLE_MYITAKA_SURVEYSCALE_COLUMN_ID + " INTEGER" + ", " + 
				TABLE_MYITAKA_SURVEYSCALE_COLUMN_TEXT + " TEXT" + ", " + 
				"FOREIGN KEY(" + TABLE_MYITAKA_SURVEYSCALE_COLUMN_ID_QUESTION + ")" + " REFERENCES " + 
				TABLE_MYITAKA_SURVEYQUESTION + "(" + TABLE_MYITAKA_SURVEYQUESTION_COLUMN_ID + ")" + ");";
	
	
	boolean updateSurveyUrl(String restUrl);
	Survey getSurvey();
	void delSurvey();
	/**
	 * SurveyActivity treats any return value other than 1 as a failed update and stops saving.
	 */
	int updateSurveyQuestion(Question question);
	List<Question> getSurveyQuestions();
	int getSurveyQuestionCount();
}
