/*
 * Holds one survey step: an id, a type code, a header, and the answers and scale steps added after
 * construction. Type codes cover real question kinds and also form markers such as BEGIN_FORM and
 * END_FORM, which isReallyQuestion excludes. Each getAnswerFor method asserts the matching type
 * through JUnit Assert, which throws AssertionFailedError on a mismatch.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import java.util.LinkedList;
import java.util.List;

import junit.framework.Assert;

public class Question{

	public static final int RADIO_LIST = 0;
	public static final int SCALE_LIST = 1; 
	public static final int TEXT_FIELD = 2;
	public static final int BEGIN_FORM = 9;
	/**
	 * SurveyController appends a question with this type and id -1 as the closing form.
	 */
	public static final int END_FORM = Integer.MAX_VALUE - 1;


	private int m_Type;
	private int m_Id;
	private String m_Header;
		
	private List<Answer> m_PossibleAnswers;
	private List<Scale> m_PossibleScales;
	
	
	public Question(int id, int type, String header){
		
		m_PossibleAnswers = new LinkedList<Answer>();
		m_PossibleScales = new LinkedList<Scale>();
		m_Id = id;
		m_Type = type;
		m_Header = header;

	}

	
	public int getId(){
	
		return m_Id;

	}
	
	
	public int getType(){
	
		return m_Type;

	}


	/**
	 * True only for types 0, 1 and 2; for example BEGIN_FORM (9) gives false.
	 */
	public final boolean isReallyQuestion() {

		boolean isReallyQuestion;

		switch(m_Type) {
	
			case RADIO_LIST:
			case SCALE_LIST:
			case TEXT_FIELD:

				isReallyQuestion = true;
				break;
			
			default:
	
				isReallyQuestion = false;
				break;
	
		}

		return isReallyQuestion;
	
	}

	
	public String getHeader() {
		
		return m_Header;

	}


	public void addPossibleAnswer(Answer answer){
		
		m_PossibleAnswers.add(answer);


	}


	public void addPossibleScale(Scale scale){
		
		m_PossibleScales.add(scale);


	}

	
	public boolean hasPossibleAnswers(){
	
		return m_PossibleAnswers.size() > 0; 
		
	}


	public boolean hasPossibleScales(){
	
		return m_PossibleScales.size() > 0; 
		
	}

	
	/**
	 * Returns the stored list itself, so changes made by callers affect this question.
	 */
	public List<Answer> getPossibleAnswers(){
	
		return m_PossibleAnswers;
		
	}


	public List<Scale> getPossibleScales(){
		
		return m_PossibleScales;
		
	}

	
	/**
	 * Returns the first chosen answer in list order, or null if none is chosen.
	 */
	public Answer getAnswerForRadio() {
		
		Answer ret = null;
	
		Assert.assertTrue(m_Type == RADIO_LIST);

		for(Answer answer: m_PossibleAnswers) {
			
			if(answer.isChosen()){

				ret = answer;
				break;

			}
	
		}

		return ret;

	}

	
	/**
	 * A text question keeps its answer as the first element; an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public Answer getAnswerForText(){
	
		Assert.assertTrue(m_Type == TEXT_FIELD);
		return m_PossibleAnswers.get(0);

	}


	/**
	 * For a scale question each answer is a row that carries its own chosen scale id.
	 */
	public List<Answer> getAnswerForScales(){

		Assert.assertTrue(m_Type == SCALE_LIST);
		return m_PossibleAnswers;

	}

}
