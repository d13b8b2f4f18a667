/*
 * Turns one guide category JSON object into a GuideCategoryExchange and adds it to the response.
 * "ratesDataUrl" and "currencies" are required, and "examplePrices" is optional. Any JSONException
 * makes parse return false. addCategory is the last step, so a partly parsed category is never
 * added.
 */
package com.jaltavio.itaka.guide.category.exchange;

import com.jaltavio.itaka.guide.GuideResponse;
import com.jaltavio.itaka.guide.category.GuideCategoryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideCategoryExchangeParser extends GuideCategoryParser {
    @Override
    public String getCategoryName() {
        return GuideCategoryExchange.CATEGORY_NAME_INTERNAL;
    }

    @Override
    public boolean parse(GuideResponse output, String visibleName, String dataUrl, JSONObject jObject) {
        try {
            GuideCategoryExchange exchange = new GuideCategoryExchange(visibleName);

            exchange.setUpdateUrl(jObject.getString("ratesDataUrl"));
            boolean hasPLN = false;

            JSONArray jCurrencies = jObject.getJSONArray("currencies");
            for (int i = 0; i < jCurrencies.length(); i++) {
                String shortName = jCurrencies.getString(i);

                if (shortName.equals("PLN")) {
                    hasPLN = true;
                }

                exchange.addShortName(shortName);
            }

            // "PLN" is appended when absent because ExchangeActivity uses it as the left default;
            // ["EUR", "USD"] becomes EUR, USD, PLN.
            if (false == hasPLN) {
                exchange.addShortName("PLN");
            }

            // optJSONArray returns null for a missing key, so a guide without prices still parses.
            JSONArray jPrices = jObject.optJSONArray("examplePrices");

            if (null != jPrices) {
                for (int i = 0; i < jPrices.length(); i++) {
                    // Each price needs "name", "price" and "image"; one missing key fails the
                    // whole category.
                    JSONObject jPrice = jPrices.getJSONObject(i);

                    exchange.addPrice(
                            jPrice.getString("name"),
                            jPrice.getString("price"),
                            jPrice.getString("image")
                    );
                }
            }

            output.addCategory(exchange);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
