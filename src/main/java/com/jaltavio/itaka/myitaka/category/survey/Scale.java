/*
 * A scale step with a numeric id and a label; INVALID marks that no step has been chosen.
 */
package com.jaltavio.itaka.myitaka.category.survey;

public class Scale {
	
	public static int INVALID = Integer.MIN_VALUE;

	private int m_Id;
	private String m_Text;
	
	public Scale(int id, String text){
		
		m_Id = INVALID;
		m_Id = id;
		m_Text = text;

	}

	
	public int getId(){
		
		return m_Id;

	}


	public String getText(){
		
		return m_Text;

	}


}
