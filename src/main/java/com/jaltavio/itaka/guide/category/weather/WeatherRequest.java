/*
 * Describes a weather download request under the weather category name with the given REST URL;
 * its serialized body is always an empty JSON object, {}.
 */
package com.jaltavio.itaka.guide.category.weather;

import com.jaltavio.itaka.base.RequestBase;

import org.json.JSONObject;

public class WeatherRequest extends RequestBase {
    public WeatherRequest(final String restUrl) {
        super(GuideCategoryWeather.CATEGORY_NAME_INTERNAL, restUrl);
    }

    @Override
    public String serialize() {
        final JSONObject jRoot = new JSONObject();
        return jRoot.toString();
    }
}
