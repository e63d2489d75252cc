/*
 * Holds app-wide constants: SharedPreferences key names, keys for view and notification toggles,
 * ad unit identifiers and names for click events. The class has no behavior of its own, and other
 * code reads these fields. If a key string is changed, values already saved under the old string
 * can no longer be read through the new one.
 */
package com.belredor.hdactresstvserial.utils;

public class Constant {


    public static final String STORAGE_LOCATION = "TvActress";

    // Shared Pref KEYS
    public static final String IS_ADS_BANNER_LOAD = "isAdsBannerLoad";
    public static final String IS_LOGIN = "isLogin";
    public static final String TOKEN = "token";
    public static final String ME_PROFILE = "meProfile";
    public static final String CATEGORY = "category";

    /**
     * An int value, unlike the string key names around it.
     */
    public static final int VMAX_TNOF_COUNT_DEFAULT = 10;
    public static final String VMAX_TNOF_COUNT = "vmaxTnof";
    public static final String VMAX_INTER_DISP_C_D = "vmaxInterCD";

    public static final String IS_VIEW_BTN_LIKE = "isBtnLike";
    public static final String IS_VIEW_BTN_DWNLD = "isBtnDwnld";
    public static final String IS_VIEW_BTN_SHARE = "isBtnShare";

    public static final String IS_VIEW_NOF_LIKE = "isNoLike";
    public static final String IS_VIEW_NOF_DWNL = "isNoDwnl";

    /**
     * Keys for notification settings; the stored string of IS_VIEW_NOTIF_DWNL differs from its
     * constant name, so trace saved data by the string itself.
     */
    public static final String IS_VIEW_NOTIF = "isNotif";
    public static final String IS_VIEW_NOTIF_DWNL = "isDwnldWithNotif";
    public static final String IS_VIEW_NOTIF_IMG = "isNotifImg";
    public static final String IS_VIEW_NOTIF_SOUND = "isNotifSound";
    public static final String IS_VIEW_NOTIF_VIBRATION = "isNotifVib";


    /**
     * These six hold identifier values, one per ad format and network, rather than preference key
     * names.
     */
    public static final String KEY_VMAX_INTER = "YOUR_VMAX_INTER_ADSPOT_ID";
    public static final String KEY_FACEBOOK_INTER = "YOUR_FACEBOOK_INTER_PLACEMENT_ID";
    public static final String KEY_VMAX_NATIV = "YOUR_VMAX_NATIVE_ADSPOT_ID";
    public static final String KEY_FACEBOOK_NATIV = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static final String KEY_VMAX_BANNER = "YOUR_VMAX_BANNER_ADSPOT_ID";
    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public static final String STATIC_IMEI = "000000000000000";

    /**
     * Event name strings for image views and for like, download and wallpaper button clicks; the
     * constant names are spelled ClICK and must be referenced that way.
     */
    public static final String ClICK_FULL_VIEW = "view_full_image_view";
    public static final String ClICK_FULL = "view_full_image";
    public static final String ClICK_LIKE = "click_like_btn";
    public static final String ClICK_DWNL = "click_download_btn";
    public static final String ClICK_WALL = "click_wallpaper_btn";


}
