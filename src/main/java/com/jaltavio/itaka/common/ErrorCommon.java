/*
 * Named numeric codes for a region lookup failure and for My Itaka credential and offer failures.
 */
package com.jaltavio.itaka.common;

public interface ErrorCommon {

    public static final int REGION_NOT_FOUND = 3;
    public static final int MY_ITAKA_BAD_CREDENTIALS = 51;
    public static final int MY_ITAKA_OFFER_NOT_SUPPORTED = 54;
}
