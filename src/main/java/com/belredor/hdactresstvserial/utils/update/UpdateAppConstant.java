package com.belredor.hdactresstvserial.utils.update;

import java.text.SimpleDateFormat;

class UpdateAppConstant {
    /**
     * Stamps are written and parsed in this pattern, so reminder timing resolves to whole seconds.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    //TODO: Set remindMe timer
    //application will be remind after (Milli Seconds):
    // 24hr =86400000
    // 48hr =172800000
    public static int RemindMeTime = 172800000;


    //TODO: Set Popup Button Name
    public static String BTN_YES_NAME = "Now";
    public static String BTN_NO_NAME = "Later";
    public static String BTN_NO_NAME_WHEN_FORCE_UPDATE = "Cancel";


    //TODO: Preference Constants
    public static String PREF_FILE_NAME = "updateApp_pref";
    public static String PREF_LAST_POPUP_DATE = "lastPopupDate";
    /**
     * Lenient parsing turns this into a date long past, so a missing stamp means "due".
     */
    public static String PREF_LAST_POPUP_DATE_DEF = "00/00/0000 00:00:00";
    public static String PREF_APP_DATA = "update_app_data";


    //TODO: JSON Constant
    public static String PARAM_VERSION="version";
    public static String PARAM_IS_FORCE_UPDATE="isForceUpgrade";
    public static String PARAM_TITLE="title";
    public static String PARAM_MSG="desc";


}
