/*
 * Shared settings for the affiliate popup: the date format used to store and parse reminder times,
 * the reminder interval, the button labels and the JSON field names that AffiliateController
 * reads.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

import java.text.SimpleDateFormat;

class AffiliateConstant {
	public static SimpleDateFormat sdf = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");
	/**
	 * Five days in milliseconds: 5 * 24 * 60 * 60 * 1000 = 432,000,000, which fits in an int.
	 */
	public static int RemindMeTime = 5 * 24 * 60 * 60 * 1000;
	public static String PREF_FILE_NAME = "updateApp_pref";
	public static String PREF_LAST_POPUP_DATE = "lastPopupDate";
	public static String PREF_LAST_POPUP_DATE_DEF = "00/00/0000 00:00:00";
	public static String PREF_AFFILIATE_DATA = "affiliate_data";

	public static String BTN_YES_NAME = "Now";
	public static String BTN_NO_NAME = "Later";

	public static String PARAM_ID = "id";
	public static String PARAM_TITLE = "title";
	public static String PARAM_MSG = "desc";
	public static String PARAM_IMG = "img";
	public static String PARAM_LINK = "link";

	public static boolean PARAM_ISVIEW_DEF = false;
	public static String PARAM_DATE_DEF = "00/00/0000 00:00:00";

}
