/*
 * Drives the affiliate popup. setPopup parses a JSON offer and stores its id with a not-viewed
 * flag and the default date if the id is new. It then asks isItPopupTime whether to show the
 * offer, and if so openPopup shows an AffiliateDialog on the UI thread after 30 seconds. The
 * dialog reports button presses through setPopupActionReport, which stamps the current time on the
 * stored row. All methods share one static AffiliateDAO, created lazily from the first context
 * passed in.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateController {

	private static AffiliateDAO db;
	/**
	 * Returns true when no row exists for the id and false once the offer is marked viewed.
	 * Otherwise it returns true only if more than RemindMeTime has passed since the stored date.
	 * Example: a Later press stamps the date, so three days later this returns false and six days
	 * later true. A parse or database error returns false.
	 */
	public static boolean isItPopupTime(Context context, AffiliateDTO objData) {
		if (db == null) {
			db = new AffiliateDAO(context);
		}
		try {
			AffiliateDTO data = db.FindById(objData.getId());
			if (data == null) {
				return true;
			}
			if (data.isView()) {
				return false;
			}
			Date remindDate = AffiliateConstant.sdf.parse(data.getcDate());
			Date currentDate = new Date();
			if ((currentDate.getTime() - remindDate.getTime()) > AffiliateConstant.RemindMeTime) {
				return true;
			}				
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	

	public static void setPopup(final Activity context, String strData) {
		if (db == null) {
			db = new AffiliateDAO(context);
		}
		final AffiliateDTO objData = new AffiliateDTO();
		try {
			JSONObject jsonObject = new JSONObject(strData);
			// getInt and getString throw JSONException when a key is missing, and that skips both
			// saving and showing.
			objData.setId(jsonObject.getInt(AffiliateConstant.PARAM_ID));
			objData.setIsView(AffiliateConstant.PARAM_ISVIEW_DEF);
			objData.setTitle(jsonObject.getString(AffiliateConstant.PARAM_TITLE));
			objData.setDesc(jsonObject.getString(AffiliateConstant.PARAM_MSG));
			objData.setImg(jsonObject.getString(AffiliateConstant.PARAM_IMG));
			objData.setLink(jsonObject.getString(AffiliateConstant.PARAM_LINK));
			objData.setcDate(AffiliateConstant.PARAM_DATE_DEF);
			// Save inserts only when the id is new, so an existing row keeps its earlier flag and
			// date, and the check below reads that stored state.
			db.Save(objData);
			if (isItPopupTime(context, objData)) {
				try {
					openPopup(context, objData);
				} catch (Exception e) {

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the row's flag and date with obj's values; the date becomes the current time in
	 * sdf's format.
	 */
	public static void setPopupActionReport(Context mContext, AffiliateDTO obj) {
		if (db == null) {
			db = new AffiliateDAO(mContext);
		}
		obj.setcDate(AffiliateConstant.sdf.format(new Date().getTime()));
		db.UpdateSave(obj);
	}
	public static void openPopup(final Activity context, final AffiliateDTO data) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The Handler is created on the UI thread, so the dialog opens there after a
				// 30-second delay, unless the activity is finishing by then.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (context.isFinishing()) {
							return;
						}
						AffiliateDialog affiliateDialog = new AffiliateDialog(
								context, db, data);
						affiliateDialog.setCancelable(false);
						affiliateDialog.show();
					}
				}, 30 * 1000);
			}
		});

	}
	
}
