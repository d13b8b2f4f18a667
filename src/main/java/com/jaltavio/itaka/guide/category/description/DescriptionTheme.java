/*
 * List item for one theme of a description: either a text theme made of HTML fragments or an image
 * theme made of photos. Themes built while parsing hold ByteBuilders that the category's downloads
 * fill in and have id -1. Themes read back from the database wrap stored icon bytes and carry
 * their row id. getTitleIcon and the inherited side icon read from those builders.
 */
package com.jaltavio.itaka.guide.category.description;

import com.jaltavio.itaka.image.Image;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.widgets.list.RegularListViewItem;

import java.util.LinkedList;
import java.util.List;

public class DescriptionTheme extends RegularListViewItem {
  
  /**
   * Type codes; they match the JSON "type" value and the stored type column.
   */
  public static final int Text  = 1;
  public static final int Image = 2;  
  
  /**
   * Stays -1 unless the database constructor sets it.
   */
  private int m_Id = -1;
  private int m_Type  = -1;
  
  /** Key of copyright to present on this theme */
  private String m_CopyrightKey;
  
  private List<Image> m_Photos = new LinkedList<Image>();
  private List<WebFragment> m_Fragments = new LinkedList<WebFragment>();
  
  private ByteBuilder m_TitleIconBuffer;
      
  public DescriptionTheme( ByteBuilder bufferIconSide, ByteBuilder bufferIconTitle,
      int type, String name, String copyrightKey ) {
    super( name, bufferIconSide );    
    m_TitleIconBuffer = bufferIconTitle;
    m_CopyrightKey = copyrightKey;
    m_Type = type;
  }
  
  /**
   * The given list replaces the default empty one and is kept by reference, so a later addFragment
   * also adds to the caller's list.
   */
  public DescriptionTheme( ByteBuilder bufferIconSide, ByteBuilder bufferIconTitle,
      int type, String name, String copyrightKey, List<WebFragment> fragments ) {
    this( bufferIconSide, bufferIconTitle, type, name, copyrightKey );
    m_TitleIconBuffer = bufferIconTitle;
    m_Fragments = fragments;
  }
  
  public DescriptionTheme( byte[] bufferIconSide, byte[] bufferIconTitle,
      int type, int id, String name, String copyrightKey ) {
    // Wraps the stored icon bytes in builders, so the same getters serve both parsed and stored
    // themes.
    this( new ByteBuilder( bufferIconSide ), new ByteBuilder( bufferIconTitle ),
        type, name, copyrightKey );
    m_Id = id;
  }
          
  public int getId() {
    return m_Id;
  }

  public int getType() {
    return m_Type;
  }
  
  public String getCopyrightKey() {
    return m_CopyrightKey;
  }
  
  public void addFragment( String title, String html ) {
    m_Fragments.add( new WebFragment( title, html ) );
  }
  
  public List<WebFragment> getFragments() {
    return m_Fragments;
  }
  
  public void addPhoto( Image photo ) {
    m_Photos.add( photo );
  }
  
  public List<Image> getPhotos() {
    return m_Photos;
  }
  
  /**
   * Throws IndexOutOfBoundsException for an index outside the list.
   */
  public Image getPhoto( int index ) {
    return m_Photos.get( index );
  }
  
  /**
   * Null when no title buffer was given, as for the image themes that addThemeWithPhotos creates.
   */
  public byte[] getTitleIcon() {
    return m_TitleIconBuffer != null ?
        m_TitleIconBuffer.get() : null;
  }

  
}
