/*
 * Custom update prompt drawn from the dialog_update_app layout. A constructor fills an
 * UpdateAppDTO from JSON, either passed in or read back from PREF_APP_DATA. onCreate then binds
 * the views, sets the title, message and button labels, and attaches the handlers. The yes button
 * opens the app's store page. The no button either ends the app's task for a forced update or
 * restarts the remind timer through UpdateAppController.setPopupTime.
 */
package com.belredor.hdactresstvserial.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belredor.hdactresstvserial.R;

import org.json.JSONException;
import org.json.JSONObject;

import static com.belredor.hdactresstvserial.utils.update.UpdateAppConstant.*;

class UpdateAppDialog extends Dialog {
    private Activity mContext;
    private TextView btnYes, btnNo, lblTitle, lblMsg;
    private UpdateAppPrefDb pref;
    private UpdateAppDTO updateAppData;

    /**
     * Takes the payload directly; a missing key is logged, and the fields after it stay unset.
     */
    public UpdateAppDialog(Activity context,JSONObject data) {
        super(context);

        mContext = context;
        updateAppData= new UpdateAppDTO();
        try {
            updateAppData.setForceUpgrade(data.getBoolean(PARAM_IS_FORCE_UPDATE));
            updateAppData.setTitle(data.getString(PARAM_TITLE));
            updateAppData.setDesc(data.getString(PARAM_MSG));
            updateAppData.setLiveVersion(data.getInt(PARAM_VERSION));

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Uses the caller's store when one is given and opens its own otherwise, then reads the
     * payload that UpdateAppController.setPopup saved.
     */
    public UpdateAppDialog(Activity context, UpdateAppPrefDb mPref) {
        super(context);
        mContext = context;
        if (mPref == null) {
            pref = new UpdateAppPrefDb(context);
        } else {
            pref = mPref;
        }
        try {
            // The outer catch covers unparsable stored text and the inner catch covers a missing
            // or mistyped key; both only log.
            JSONObject data = new JSONObject(pref.getString(PREF_APP_DATA, ""));
            updateAppData= new UpdateAppDTO();
            try {
                updateAppData.setForceUpgrade(data.getBoolean(PARAM_IS_FORCE_UPDATE));
                updateAppData.setTitle(data.getString(PARAM_TITLE));
                updateAppData.setDesc(data.getString(PARAM_MSG));
                updateAppData.setLiveVersion(data.getInt(PARAM_VERSION));

            } catch (JSONException e) {
                e.printStackTrace();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature requests must come before setContentView; the transparent colour clears the
        // window's default background so only the layout is drawn.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_update_app);
        // setReferences runs first because init attaches listeners to the views it looks up.
        setReferences();
        init();

    }

    private void init() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the time restarts the remind interval; forced prompts ignore the
                // timer, so nothing is recorded for them.
                if (!updateAppData.isForceUpgrade) {
                    UpdateAppController.setPopupTime(mContext);
                }
                final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Falls back to the web URL for the same package when no app handles market:
                    // links.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update this ends the app's task rather than only the dialog;
                // otherwise the remind interval restarts.
                if (updateAppData.isForceUpgrade) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        mContext.finishAffinity();
                    } else {
                        ActivityCompat.finishAffinity(mContext);
                    }
                }
                else {
                    UpdateAppController.setPopupTime(mContext);
                }
                dismiss();
            }
        });
    }

    private void setReferences() {
        btnYes = findViewById(R.id.txt_now);
        btnNo = findViewById(R.id.txt_later);
        lblTitle = findViewById(R.id.lbl_popup);
        lblMsg = findViewById(R.id.lbl_popup_msg);

        // Relies on setContentView having run, or findViewById returns null, and on the
        // constructor having filled updateAppData.
        lblTitle.setText(updateAppData.getTitle());
        lblMsg.setText(updateAppData.getDesc());
        if (updateAppData.isForceUpgrade) {
            btnNo.setText(UpdateAppConstant.BTN_NO_NAME_WHEN_FORCE_UPDATE);
        } else {
            btnNo.setText(UpdateAppConstant.BTN_NO_NAME);
        }
        btnYes.setText(UpdateAppConstant.BTN_YES_NAME);
    }

}
