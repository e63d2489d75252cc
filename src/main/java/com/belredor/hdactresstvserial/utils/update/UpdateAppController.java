/*
 * Decides when to show the update prompt and then shows it. setPopup saves the server's JSON under
 * PREF_APP_DATA. It shows a prompt at once for a forced update, and otherwise only after the
 * remind interval has passed since the time setPopupTime last stored. Both prompts read that saved
 * JSON back, so PREF_APP_DATA must be written before openPopup or openPopupDefault runs. One
 * static UpdateAppPrefDb is built lazily by the first method that needs it and is then shared.
 */
package com.belredor.hdactresstvserial.utils.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import static com.belredor.hdactresstvserial.utils.update.UpdateAppConstant.*;

public class UpdateAppController {
    /**
     * Built on first use; openPopup can pass it while it is still null, and the dialog then opens
     * its own store.
     */
    private static UpdateAppPrefDb pref;


    /**
     * Returns true as soon as now is past the stored date itself, with no interval added; an
     * unparsable stored value is logged and gives false.
     */
    public static boolean isItPopupTime1(Context context) {
        if (pref == null) {
            pref = new UpdateAppPrefDb(context);
        }
        try {

            Date remindDate = sdf.parse(pref.getString(PREF_LAST_POPUP_DATE, PREF_LAST_POPUP_DATE_DEF));
            Date now = new Date(System.currentTimeMillis());


            return now.after(remindDate);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Compares the milliseconds elapsed since the stored time with RemindMeTime. For example, a
     * time stored 50 hours ago gives diff 180000000, which is above 172800000 (48 hours), so the
     * result is true; 47 hours gives 169200000, so false. A parse failure is logged and gives
     * false.
     */
    public static boolean isItPopupTime(Context context) {
        if (pref == null) {
            pref = new UpdateAppPrefDb(context);
        }
        try {

            Date remindDate = sdf.parse(pref.getString(PREF_LAST_POPUP_DATE, PREF_LAST_POPUP_DATE_DEF));
            // Get msec from each, and subtract.
            long diff = new Date().getTime() - remindDate.getTime();


            if (diff > UpdateAppConstant.RemindMeTime) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void setPopupTime(Context context) {
        if (pref == null) {
            pref = new UpdateAppPrefDb(context);
        }
        // Written in the same sdf form that isItPopupTime parses, so the remind interval restarts
        // from this moment.
        pref.putString(PREF_LAST_POPUP_DATE, sdf.format(new Date().getTime()));

    }


    public static void setPopup(Activity context, String data) {
        if (pref == null) {
            pref = new UpdateAppPrefDb(context);
        }
        // Saved before any check because the dialog reads the payload from PREF_APP_DATA rather
        // than taking it as an argument.
        pref.putString(PREF_APP_DATA, data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // no popup unless the live version is newer than this build (6)
            if(6 >= jsonObject.getInt(PARAM_VERSION)){
                return;
            }
            // A forced update bypasses the remind timer; a missing or mistyped key throws, and
            // then no prompt appears.
            if( jsonObject.getBoolean(PARAM_IS_FORCE_UPDATE)){
                openPopup(context);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // An optional update shows only after the interval; either dialog button then restarts the
        // timer.
        if(isItPopupTime(context)){
            openPopup(context);
        }
    }




    public static void openPopup(final Activity context) {
        try {
            // The dialog is built and shown on the UI thread, whatever thread calls this.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    UpdateAppDialog dialog = new UpdateAppDialog(context, pref);
                    dialog.setCancelable(false);
                    dialog.show();
                }

            });
        } catch (Exception e) {

            return;
        }

    }

    /**
     * Shows the same prompt as a stock AlertDialog instead of the custom layout. If the stored
     * JSON is absent or lacks a key, parsing throws and nothing is shown.
     */
    public static void openPopupDefault(final Activity context) {

        final UpdateAppDTO updateAppData = new UpdateAppDTO();
        if (pref == null) {
            pref = new UpdateAppPrefDb(context);
        }
        try {
            JSONObject data =new JSONObject(pref.getString(PREF_APP_DATA, ""));
                updateAppData.setForceUpgrade(data.getBoolean(PARAM_IS_FORCE_UPDATE));
                updateAppData.setTitle(data.getString(PARAM_TITLE));
                updateAppData.setDesc(data.getString(PARAM_MSG));
                updateAppData.setLiveVersion(data.getInt(PARAM_VERSION));


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String btnChangeName;
        if (updateAppData.isForceUpgrade) {
            btnChangeName = UpdateAppConstant.BTN_NO_NAME_WHEN_FORCE_UPDATE;
        } else {
            btnChangeName = UpdateAppConstant.BTN_NO_NAME;
        }
        // A forced update can't be skipped with back or an outside touch.
        new AlertDialog.Builder(context)
                .setCancelable(!updateAppData.isForceUpgrade)
                .setTitle(updateAppData.getTitle())
                .setMessage(updateAppData.getDesc())
                .setPositiveButton(UpdateAppConstant.BTN_YES_NAME, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // Tries the market: scheme first; if no app handles it,
                            // ActivityNotFoundException falls back to the web page for the same
                            // package id.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }

                    }
                })
                .setNegativeButton(btnChangeName, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // A forced update ends the whole task, not just the dialog; an optional
                        // one restarts the remind interval instead.
                        if (updateAppData.isForceUpgrade) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                context.finishAffinity();
                            } else {
                                ActivityCompat.finishAffinity(context);
                            }
                        } else {
                            setPopupTime(context);
                        }


                    }
                }).show();
    }

}
