package com.belredor.hdactresstvserial.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belredor.hdactresstvserial.utils.Constant;

/**
 * Small static helpers for the network state, the device id and image urls and file names.
 */
public class Constant_method {

    public static boolean checkConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The phone's IMEI, or Constant.STATIC_IMEI when it can't be read (no permission, no phone).
     */
    public static String get_imei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Constant.STATIC_IMEI;
    }

    public static String getCorrectUrl(String url) {
        return url.replace(" ", "%20");
    }

    public static String getImageName(String name) {
        return name + ".jpg";
    }
}
