/*
 * Callback that option views use to report that an option was picked.
 */
package com.jaltavio.itaka.myitaka.category.survey;

import android.view.View;

public interface OptionChosenListener {

		public void onOptionChosen(View originator);
	
}
