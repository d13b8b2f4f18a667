/*
 * Holds a survey's data URL, set once at construction.
 */
package com.jaltavio.itaka.myitaka.category.survey;

public class Survey{

	public String m_DataUrl;

	public Survey(String dataUrl){
		
		m_DataUrl = dataUrl;
		
	}


	public String getDataUrl(){
		
		return m_DataUrl;
		
	}

}
