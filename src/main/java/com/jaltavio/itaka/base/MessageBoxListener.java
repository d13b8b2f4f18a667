/*
 * Callbacks for message-box button clicks and cancellation, implemented by ActivityBase.
 */
package com.jaltavio.itaka.base;

public interface MessageBoxListener {
	void onMessageBoxButton(int buttonId);
	void onMessageBoxCanceled();
}
