/*
 * A response tied to the weather category name; its store writes nothing and always reports
 * failure by returning false.
 */
package com.jaltavio.itaka.guide.category.weather;

import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.db.Database;

public class WeatherResponse extends ResponseBase {
    public WeatherResponse() {
        super(GuideCategoryWeather.CATEGORY_NAME_INTERNAL);
    }

    @Override
    public boolean store(final Database db, final int param) {
        return false;
    }
}
