package com.jaltavio.itaka.guide.category;

import com.jaltavio.itaka.guide.GuideResponse;

import org.json.JSONObject;

/**
 * One parser per category, looked up by getCategoryName, which must match the category's internal
 * name.
 */
public abstract class GuideCategoryParser {
  /**
   * @return true if the response parsed successfully and false otherwise
   */
  public abstract boolean parse( GuideResponse gr, String visibleName, String dataUrl, JSONObject jResponse );
  public abstract String getCategoryName();
}
