/*
 * Builds a ProgressDialog with a fixed wait message and the app's indeterminate drawable but does
 * not show it; callers call show() and dismiss() themselves.
 */
package com.belredor.hdactresstvserial.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.belredor.hdactresstvserial.R;

public class ControlProgressDialog {

	public static ProgressDialog makeProgressDialog(Context context) {
		ProgressDialog pdialog = new ProgressDialog(context);
		pdialog.setMessage("Please wait...");
		pdialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.style_progress_indeterminate));
		return pdialog;
		
	}
	
}
