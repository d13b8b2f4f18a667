/*
 * Holds one parser for each known category, keyed by the parser's getCategoryName. The description
 * parser returns GuideCategoryDescription.CATEGORY_NAME_INTERNAL, so the same key finds both the
 * category and its parser. Each parser is built once in the constructor and shared by every
 * caller.
 */
package com.jaltavio.itaka.guide.category;

import com.jaltavio.itaka.guide.category.description.GuideCategoryDescriptionParser;
import com.jaltavio.itaka.guide.category.dictionary.GuideCategoryDictionaryParser;
import com.jaltavio.itaka.guide.category.exchange.GuideCategoryExchangeParser;
import com.jaltavio.itaka.guide.category.local.GuideCategoryLocalParser;
import com.jaltavio.itaka.guide.category.trips.GuideCategoryTripsParser;
import com.jaltavio.itaka.guide.category.weather.GuideCategoryWeatherParser;

import java.util.HashMap;

public final class GuideCategoryParserFactory {
  private HashMap<String, GuideCategoryParser> m_Map;
  
  public GuideCategoryParserFactory() {
    m_Map = new HashMap<String, GuideCategoryParser>();
    
    registerClass( new GuideCategoryExchangeParser() );
    registerClass( new GuideCategoryDescriptionParser() );
    registerClass( new GuideCategoryDictionaryParser() );
    registerClass( new GuideCategoryTripsParser() );
    registerClass( new GuideCategoryLocalParser() );
    registerClass( new GuideCategoryWeatherParser() );
  }
  
  private void registerClass( GuideCategoryParser p ) {
    // A duplicate category name makes put return the earlier parser, and construction fails.
    if( m_Map.put( p.getCategoryName(), p ) != null )
      throw new IllegalStateException( "Class already registered" );
  }
  
  public GuideCategoryParser getParser( String categoryName ) {
    // Returns null when no parser is registered under the name.
    return m_Map.get( categoryName );
  }
}
