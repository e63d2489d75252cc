/*
 * Shows ten switches that read and write boolean preferences through Shared. references finds each
 * switch and makes this fragment its listener. init loads each stored value with its own default,
 * and onCheckedChanged writes the new state back under the same key, chosen by switch id. There is
 * no save step; every toggle is written immediately.
 */
package com.belredor.hdactresstvserial.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.utils.Shared;

public class FragmentSetting extends Fragment implements SwitchCompat.OnCheckedChangeListener {

    Context context;
    /**
     * Created in init and used by onCheckedChanged, so it must exist before any switch changes
     * state.
     */
    Shared pref;

    SwitchCompat
            swsNotification,
            swsNotificationSound,
            swsNotificationVibration,
            swsNotificationBigImage,
            swsNofLike,
            swsNofDwnld,
            swsNotificationDownload,
            swsBtnShare,
            swsBtnDwnld,
            swsBtnLike;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_setting, container, false);
        context = getActivity();

        references(rootView);
        init();

        return rootView;
    }

    private void references(View rootView) {
        swsNotification = rootView.findViewById(R.id.sws_isnotif);
        swsNotificationSound = rootView.findViewById(R.id.sws_isnotifsound);
        swsNotificationVibration = rootView.findViewById(R.id.sws_isnotifVibr);
        swsNotificationBigImage = rootView.findViewById(R.id.sws_isnotifimg);

        swsNofLike = rootView.findViewById(R.id.sws_isnol);
        swsNofDwnld = rootView.findViewById(R.id.sws_isnod);
        swsNotificationDownload = rootView.findViewById(R.id.sws_isnotif_down);

        swsBtnShare = rootView.findViewById(R.id.sws_isBtnShare);
        swsBtnDwnld = rootView.findViewById(R.id.sws_isBtnDwnld);
        swsBtnLike = rootView.findViewById(R.id.sws_isBtnLike);

        // Listeners are attached here, before init applies the stored values, so the setChecked
        // calls in init can already trigger onCheckedChanged.
        swsNotification.setOnCheckedChangeListener(this);
        swsNotificationSound.setOnCheckedChangeListener(this);
        swsNotificationVibration.setOnCheckedChangeListener(this);
        swsNotificationBigImage.setOnCheckedChangeListener(this);
        swsNotificationDownload.setOnCheckedChangeListener(this);

        swsNofLike.setOnCheckedChangeListener(this);
        swsNofDwnld.setOnCheckedChangeListener(this);

        swsBtnShare.setOnCheckedChangeListener(this);
        swsBtnDwnld.setOnCheckedChangeListener(this);
        swsBtnLike.setOnCheckedChangeListener(this);
    }

    private void init() {
        // Must come first. If a switch's state from the layout differs from the stored value,
        // setChecked fires onCheckedChanged, which needs pref. For example, a switch that starts
        // unchecked and reads true for "isNotif" writes true back under "isNotif".
        pref = new Shared(context);

        // The second argument is the default passed to Shared. Notifications, big image, download
        // notification and the three button switches default to on, and sound, vibration, isNoLike
        // and isNoDwnl default to off.
        swsNotification.setChecked(pref.getBoolean("isNotif", true));
        swsNotificationSound.setChecked(pref.getBoolean("isNotifSound", false));
        swsNotificationVibration.setChecked(pref.getBoolean("isNotifVib", false));
        swsNotificationBigImage.setChecked(pref.getBoolean("isNotifImg", true));
        swsNotificationDownload.setChecked(pref.getBoolean("isDwnldWithNotif", true));

        swsNofLike.setChecked(pref.getBoolean("isNoLike", false));
        swsNofDwnld.setChecked(pref.getBoolean("isNoDwnl", false));

        swsBtnShare.setChecked(pref.getBoolean("isBtnShare", true));
        swsBtnDwnld.setChecked(pref.getBoolean("isBtnDwnld", true));
        swsBtnLike.setChecked(pref.getBoolean("isBtnLike", true));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case writes the key that init reads for the same switch, and an id not listed is
        // ignored. When adding a switch, update both places together.
        switch (buttonView.getId()) {
            case R.id.sws_isnotif:
                pref.putBoolean("isNotif", isChecked);
                break;
            case R.id.sws_isnotifsound:
                pref.putBoolean("isNotifSound", isChecked);
                break;
            case R.id.sws_isnotifVibr:
                pref.putBoolean("isNotifVib", isChecked);
                break;
            case R.id.sws_isnotifimg:
                pref.putBoolean("isNotifImg", isChecked);
                break;
            case R.id.sws_isnod:
                pref.putBoolean("isNoDwnl", isChecked);
                break;
            case R.id.sws_isnol:
                pref.putBoolean("isNoLike", isChecked);
                break;
            case R.id.sws_isnotif_down:
                pref.putBoolean("isDwnldWithNotif", isChecked);
                break;
            case R.id.sws_isBtnShare:
                pref.putBoolean("isBtnShare", isChecked);
                break;
            case R.id.sws_isBtnDwnld:
                pref.putBoolean("isBtnDwnld", isChecked);
                break;
            case R.id.sws_isBtnLike:
                pref.putBoolean("isBtnLike", isChecked);
                break;
        }
    }
}
