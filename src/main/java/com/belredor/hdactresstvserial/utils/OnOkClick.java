/*
 * Callback that NoNetDialog runs after dismissing itself when its confirm view is tapped.
 */
package com.belredor.hdactresstvserial.utils;

public interface OnOkClick {
	public void onOkClick();
}
