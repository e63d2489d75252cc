/*
 * Shows one affiliate offer with its title, its description and a 100-by-100 image, and records
 * which button the user presses. Each press writes the flag and current date back through
 * AffiliateController, and that date controls when isItPopupTime allows the offer again.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belredor.hdactresstvserial.R;

class AffiliateDialog extends Dialog {
	private TextView btnYes, btnNo, lblTitle, lblMsg;
	private ImageView img;
	private Context mContext;
	private AffiliateDAO db;

	AffiliateDTO dialogData;


	/**
	 * Leaves db and dialogData unset; onCreate reads dialogData, so that field must be assigned
	 * before the dialog is shown.
	 */
	public AffiliateDialog(Context context) {
		super(context);
		mContext = context;

	}

	public AffiliateDialog(Context context, AffiliateDAO db, AffiliateDTO dialogData) {
		super(context);
		mContext = context;
		if (db == null) {
			this.db = new AffiliateDAO(context);
		} else {
			this.db = db;
		}
		this.dialogData = dialogData;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_affiliate);
		setReferences();
		init();
	}

	private void init() {
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The choice is recorded before the activity launch, so the viewed flag and date
				// are saved even if starting the activity throws.
				dialogData.setIsView(true);
				AffiliateController.setPopupActionReport(mContext, dialogData);
				{
					if(dialogData.getLink().startsWith("http")) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialogData.getLink())));
					} else {
						try {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dialogData.getLink())));
						} catch (ActivityNotFoundException e) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+dialogData.getLink())));
						}
					}
				}
				dialogData.setIsView(true);
				AffiliateController.setPopupActionReport(mContext, dialogData);
				dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Later keeps isView false but still stamps the date, which restarts the five-day
				// wait in isItPopupTime.
				dialogData.setIsView(false);
				AffiliateController.setPopupActionReport(mContext, dialogData);
				dismiss();
			}
		});
	}

	private void setReferences() {
		btnYes = findViewById(R.id.txt_now);
		btnNo = findViewById(R.id.txt_later);
		lblTitle = findViewById(R.id.lbl_popup);
		lblMsg = findViewById(R.id.lbl_popup_msg);
		img = findViewById(R.id.img_affiliate);
		lblTitle.setText(dialogData.getTitle());
		lblMsg.setText(dialogData.getDesc());
		btnNo.setText(AffiliateConstant.BTN_NO_NAME);
		btnYes.setText(AffiliateConstant.BTN_YES_NAME);
		// Picasso loads the image asynchronously and scales it to 100 by 100 pixels before setting
		// it on img.
		Picasso.with(mContext)
				.load(dialogData.getImg())
				.resize(100, 100)
				.into(img);

	}

}
