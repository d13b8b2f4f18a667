/*
 * Base list item for one guide category, identified by an internal key for factory lookup and
 * shown under a visible name. Subclasses queue downloads through addDownloadable; each pairs a
 * source URL with a builder that is meant to receive the fetched content, and getDownloadables
 * exposes that queue. Categories sort by priority. Each subclass supplies the Intent that opens
 * it, its side icon resource and how it writes itself to the Database; update returns -1 unless
 * overridden.
 */
package com.jaltavio.itaka.guide.category;

import android.content.Context;
import android.content.Intent;

import com.jaltavio.itaka.db.Database;
import com.jaltavio.itaka.misc.ByteBuilder;
import com.jaltavio.itaka.misc.Downloadable;
import com.jaltavio.itaka.widgets.list.RegularListViewItem;

import java.util.LinkedList;
import java.util.List;

public abstract class GuideCategory extends RegularListViewItem implements Comparable<GuideCategory>{

  protected static final String CATEGORY_NAME_VISIBLE_DEFAULT = "generic guide category";
  /**
   * Externally download source Url
   */
  private String m_DataUrl;
  
  /** List of items that this guide category
   * needs to operate
   */
  private List<Downloadable> m_Downloadables = new LinkedList<Downloadable>();
  
  /** Key under which this category is registered in the factory */
  private String m_InternalName;
  
  /**
   * Read only by compareTo and getPriority; a lower value sorts earlier.
   */
  private final int m_Priority;
  
  public GuideCategory( String categoryNameInternal, String categoryNameVisible, int priority ) {
    // The second argument is null here, while DescriptionTheme passes its side-icon buffer in that
    // position.
    super( categoryNameVisible, null );
    m_InternalName = categoryNameInternal;    
    m_Priority = priority;
  }
  
  public String getNameInternal() {
    return m_InternalName;
  }

  public void setDataUrl( String dataUrl ) {
    m_DataUrl = dataUrl;
  }
  
  public String getDataUrl() {
    return m_DataUrl;
  }
  
  public int getPriority() {
    return m_Priority;
  }
  
  public boolean isProtected() {
     return false;
  }
  
  /**
   * Each overload appends one Downloadable in call order, and repeated URLs are not filtered out.
   */
  protected void addDownloadable( String sourceUrl, StringBuilder builder ) {
    m_Downloadables.add( new Downloadable( sourceUrl, builder ) );
  }
  
  protected void addDownloadable( String sourceUrl, ByteBuilder builder ) {
    m_Downloadables.add( new Downloadable( sourceUrl, builder ) );
  }
  
  /**
   * Width and height are dimension resource ids such as R.dimen.widthSideIcon, not pixel values.
   */
  protected void addDownloadable( String sourceUrl, ByteBuilder builder, int widthDimenResource, int heightDimenResource ) {
    m_Downloadables.add( new Downloadable( sourceUrl, builder, widthDimenResource, heightDimenResource ) );
  }
  
  /**
   * Returns the field itself, so a caller's changes to the list change this category's queue.
   */
  public List<Downloadable> getDownloadables() {
    return m_Downloadables;
  }
  
  public abstract Intent getIntent( Context c );
  
  public abstract int getSideIconResourceId();
  
  public abstract long store( Database db, long guideId );  
  /**
   * Returns -1 when a subclass does not override it.
   */
  public long update( Database db, long guideId ) {
    return -1L;
  }
    
  @Override
  public int compareTo( GuideCategory that ) {
    // The sign of the difference gives the order: priorities 10 and 20 give -10, so the category
    // with priority 10 comes first.
    return this.m_Priority - that.getPriority();
  }
  
}
