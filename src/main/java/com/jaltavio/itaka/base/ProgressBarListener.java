/*
 * Callback interface a progress bar uses to tell its listener that the user canceled it.
 */
package com.jaltavio.itaka.base;

public interface ProgressBarListener {

	public void onProgressBarCanceled();
}
