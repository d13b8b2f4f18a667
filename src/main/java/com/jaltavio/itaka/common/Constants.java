/*
 * Durations in milliseconds, built up from ONE_SECOND = 1000, so ONE_HOUR is 3,600,000.
 */
package com.jaltavio.itaka.common;

public interface Constants {

	public final int ONE_SECOND = 1000;
	public final int HALF_MINUTE = 30 * ONE_SECOND;
	public final int ONE_MINUTE = 60 * ONE_SECOND;
	public final int ONE_HOUR = 60 * ONE_MINUTE;
}
