package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Part of the Play Billing stand-in: the store's side. The subscriptions on sale, with their price,
 * currency, period and free trial, and the purchases the store knows of. Nothing here records a
 * purchase: only a test may add one to purchases.
 */
public final class ProductTable {

    public static final String[] PRODUCTS = {
        "{\"productId\":\"v2_free_trial\",\"type\":\"subs\",\"price\":\"€19.99\",\"price_amount_micros\":19990000,"
                + "\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P7D\"}",
        "{\"productId\":\"standard_monthly\",\"type\":\"subs\",\"price\":\"€2.99\",\"price_amount_micros\":2990000,"
                + "\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1M\"}",
        "{\"productId\":\"standard_quarterly\",\"type\":\"subs\",\"price\":\"€6.99\",\"price_amount_micros\":6990000,"
                + "\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P3M\"}",
        "{\"productId\":\"standard_annually\",\"type\":\"subs\",\"price\":\"€17.99\",\"price_amount_micros\":17990000,"
                + "\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1Y\"}",
    };

    public static final List<Purchase> purchases = new ArrayList<>();

    static List<SkuDetails> products() {
        List<SkuDetails> products = new ArrayList<>();
        try {
            for (String product : PRODUCTS) {
                products.add(new SkuDetails(product));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return products;
    }
}
