/*
 * Holds one shared instance of each of the six known categories, created once in the constructor
 * and looked up by internal name. Because getCategory returns the same instance on every call, a
 * data URL or downloads set on it by one caller are seen by every later caller.
 */
package com.jaltavio.itaka.guide.category;

import com.jaltavio.itaka.guide.category.description.GuideCategoryDescription;
import com.jaltavio.itaka.guide.category.dictionary.GuideCategoryDictionary;
import com.jaltavio.itaka.guide.category.exchange.GuideCategoryExchange;
import com.jaltavio.itaka.guide.category.local.GuideCategoryLocal;
import com.jaltavio.itaka.guide.category.trips.GuideCategoryTrips;
import com.jaltavio.itaka.guide.category.weather.GuideCategoryWeather;

import java.util.HashMap;

/** The <b>GuideCategoryFactory</b> class is responsible
 * for providing a definite instance of each class which
 * extends <code>GuideCategory</code>
 */
public final class GuideCategoryFactory {
  /** Associative array which maps registered classes internal names
   * with categories. */
  private HashMap<String, GuideCategory> m_Map;
  
  /**
   * Lookup ignores registration order, because the map is keyed only by internal name.
   */
  public GuideCategoryFactory() {
    m_Map = new HashMap<String, GuideCategory>();
    
    registerClass( new GuideCategoryExchange() );
    registerClass( new GuideCategoryDescription() );
    registerClass( new GuideCategoryDictionary() );
    registerClass( new GuideCategoryTrips() );
    registerClass( new GuideCategoryLocal() );
    registerClass( new GuideCategoryWeather() );
  }
  
  private void registerClass( GuideCategory category ) {
    // put returns the previous value for that key, so a non-null result means two categories share
    // an internal name and the constructor fails.
    if( m_Map.put( category.getNameInternal(), category ) != null )
      throw new IllegalStateException( "Class already registered" );
  }
  
  public GuideCategory getCategory( String internalCategoryName ) {
    // Returns null for a name that was never registered.
    return m_Map.get( internalCategoryName );
  }
  
}
