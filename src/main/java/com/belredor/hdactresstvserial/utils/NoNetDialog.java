/*
 * Shows a title-less dialog with a transparent background from the dialog_no_net layout; back
 * press and outside touch cannot cancel it. Tapping the txt_now view dismisses the dialog and then
 * runs the OnOkClick callback given at construction. No other view in the dialog gets a click
 * handler.
 */
package com.belredor.hdactresstvserial.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belredor.hdactresstvserial.R;

public class NoNetDialog extends Dialog {
	private TextView btnYes, btnNo, lblTitle, lblMsg;
	private Context mContext;
	private OnOkClick onOkClick;

	public NoNetDialog(Context context, OnOkClick onOkClick) {
		super(context);
		mContext = context;
		this.onOkClick = onOkClick;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setContentView before
		// setReferences, whose findViewById calls need the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_no_net);
		setCancelable(false);
		setReferences();
		init();
	}

	private void init() {
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				onOkClick.onOkClick();
			}
		});
	}

	private void setReferences() {
		btnYes = findViewById(R.id.txt_now);
		btnNo = findViewById(R.id.txt_later);
		lblTitle = findViewById(R.id.lbl_popup);
		lblMsg = findViewById(R.id.lbl_popup_msg);

    }

}
