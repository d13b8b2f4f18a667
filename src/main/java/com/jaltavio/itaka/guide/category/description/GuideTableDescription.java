/*
 * SQL schema and database operations for stored descriptions. A Description row stands for one
 * stored category. DescriptionTheme rows point to it through their "id" column, and
 * DescriptionFragment and DescriptionImage rows point to a theme's "_id" through their own "id"
 * column. The methods are the operations that GuideCategoryDescription and the description screens
 * call on the database.
 */
package com.jaltavio.itaka.guide.category.description;

import com.jaltavio.itaka.image.Image;
import java.util.List;

public interface GuideTableDescription {
  
  public static final String TABLE_DESCRIPTION = "Description";
  public static final String TABLE_DESCRIPTION_COLUMN_ID   = "_id";
  public static final String TABLE_DESCRIPTION_COLUMN_NAME = "name";
  /**
   * Holds the category's internal name, such as "description", in a column named "key".
   */
  public static final String TABLE_DESCRIPTION_COLUMN_NAME_INTERNAL = "key";
  
  public static final String QUERY_CREATE_TABLE_DESCRIPTION =
      "CREATE TABLE " + TABLE_DESCRIPTION + " (" +
      TABLE_DESCRIPTION_COLUMN_ID   + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
      TABLE_DESCRIPTION_COLUMN_NAME + " TEXT, " +
      TABLE_DESCRIPTION_COLUMN_NAME_INTERNAL + " TEXT " +
      ");";
  
  /**
   * This table has no primary key; its rows are tied to their theme only through the "id" column.
   */
  public static final String TABLE_DESCRIPTIONFRAGMENT       = "DescriptionFragment";
  public static final String TABLE_DESCRIPTIONFRAGMENT_COLUMN_ID    = "id";
  public static final String TABLE_DESCRIPTIONFRAGMENT_COLUMN_TITLE = "title";
  public static final String TABLE_DESCRIPTIONFRAGMENT_COLUMN_HTML  = "html";
  
  /**
   * The theme constants are declared further down; naming them through the interface makes the
   * forward reference legal, and as compile-time constants their values are already fixed here.
   */
  public static final String QUERY_CREATE_TABLE_DESCRIPTIONFRAGMENT =
      "CREATE TABLE " + TABLE_DESCRIPTIONFRAGMENT + " (" +
      TABLE_DESCRIPTIONFRAGMENT_COLUMN_ID + " INTEGER, " +
      TABLE_DESCRIPTIONFRAGMENT_COLUMN_TITLE + " TEXT, " +
      TABLE_DESCRIPTIONFRAGMENT_COLUMN_HTML + " TEXT, " +
      "FOREIGN KEY(" + TABLE_DESCRIPTIONFRAGMENT_COLUMN_ID + ") REFERENCES " + 
      GuideTableDescription.TABLE_DESCRIPTIONTHEME + "(" + GuideTableDescription.TABLE_DESCRIPTIONTHEME_COLUMN_ID + ")" +
      ");";
  
  public static final String TABLE_DESCRIPTIONTHEME         = "DescriptionTheme";
  /**
   * In this table "id" is the parent description, while "_id" is the theme's own key. In the
   * fragment and image tables, "id" means the theme instead.
   */
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_DESCRIPTION_ID = "id";
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_ID      = "_id";
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_NAME    = "name";
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_COPYRIGHT_KEY = "copyrightKey";
  /**
   * Holds DescriptionTheme.Text (1) or DescriptionTheme.Image (2).
   */
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_TYPE    = "type";
  /**
   * Both icon columns store raw image bytes, such as those from getSideIcon and getTitleIcon.
   */
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_ICON_SIDE  = "icon";
  public static final String TABLE_DESCRIPTIONTHEME_COLUMN_ICON_TITLE = "iconTitle";
  
  public static final String QUERY_CREATE_TABLE_DESCRIPTIONTHEME =
      "CREATE TABLE " + TABLE_DESCRIPTIONTHEME + " (" +
      TABLE_DESCRIPTIONTHEME_COLUMN_ID              + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
      TABLE_DESCRIPTIONTHEME_COLUMN_DESCRIPTION_ID  + " INTEGER, " +
      TABLE_DESCRIPTIONTHEME_COLUMN_NAME            + " TEXT, " +
      TABLE_DESCRIPTIONTHEME_COLUMN_COPYRIGHT_KEY   + " TEXT, " +
      TABLE_DESCRIPTIONTHEME_COLUMN_TYPE      + " INTEGER, " +
      TABLE_DESCRIPTIONTHEME_COLUMN_ICON_SIDE  + " BLOB, " +
      TABLE_DESCRIPTIONTHEME_COLUMN_ICON_TITLE + " BLOB, " +
      "FOREIGN KEY(" + TABLE_DESCRIPTIONTHEME_COLUMN_DESCRIPTION_ID + ") REFERENCES " + 
      TABLE_DESCRIPTION + "(" + TABLE_DESCRIPTION_COLUMN_ID + ")" +
      ");";

  public static final String TABLE_DESCRIPTIONIMAGE         = "DescriptionImage";
  public static final String TABLE_DESCRIPTIONIMAGE_COLUMN_ID        = "id";
  public static final String TABLE_DESCRIPTIONIMAGE_COLUMN_IMAGE     = "image";
  public static final String TABLE_DESCRIPTIONIMAGE_COLUMN_COPYRIGHT = "copyright";
  
  public static final String QUERY_CREATE_TABLE_DESCRIPTIONIMAGE =
      "CREATE TABLE " + TABLE_DESCRIPTIONIMAGE + " (" +
      TABLE_DESCRIPTIONIMAGE_COLUMN_ID + " INTEGER, " +
      TABLE_DESCRIPTIONIMAGE_COLUMN_IMAGE + " BLOB, " +
      TABLE_DESCRIPTIONIMAGE_COLUMN_COPYRIGHT + " TEXT, " +
      "FOREIGN KEY(" + TABLE_DESCRIPTIONIMAGE_COLUMN_ID + ") REFERENCES " + 
      TABLE_DESCRIPTIONTHEME + "(" + TABLE_DESCRIPTIONTHEME_COLUMN_ID + ")" +
      ");";
    
  /**
   * The returned id becomes the descriptionId passed to the theme inserts and recorded on the
   * guide.
   */
  long addDescription(String name, String nameInternal);
  DescriptionTheme getDescriptionTheme(int themeId);
  /**
   * Takes the id read from the guide's "Description_id" column.
   */
  List<DescriptionTheme> getDescriptionThemes(int descriptionId);
  long addDescriptionThemeWithPhotos(long descriptionId, String name, String copyrightKey, List<Image> photos,
      byte[] iconSide, byte[] iconTitle);
  long addDescriptionThemeWithTexts(long descriptionId, String name, String copyrightKey, List<WebFragment> fragments,
      byte[] iconSide, byte[] iconTitle);
}
