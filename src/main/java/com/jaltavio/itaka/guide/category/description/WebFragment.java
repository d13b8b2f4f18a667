/*
 * One titled HTML piece of a text theme; the parser fills it from a JSON fragment's optional
 * "title" and required "content", and its fields are never changed after construction.
 */
package com.jaltavio.itaka.guide.category.description;

public class WebFragment {
  
  private String m_Title;
  private String m_Html; 
  
  public WebFragment( String title, String html ) {
    m_Title = title;
    m_Html  = html;
  }
  
  public String getTitle() {
    return m_Title;
  }
  
  public String getHtml() {
    return m_Html;
  }
  
}
