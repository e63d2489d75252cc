// Plain stand-in for the VMAX SDK's VmaxAdView: ads are "ready" at once; a banner shows a plain "Ad" placeholder.
package com.vmax.android.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vmax.android.ads.common.VmaxAdListener;

public class VmaxAdView extends FrameLayout {
    public static final int UX_BANNER = 0;
    public static final int UX_INTERSTITIAL = 1;

    private final String adspotId;
    private final int uxType;
    private VmaxAdListener listener;

    public VmaxAdView(Context context, String adspotId, int uxType) {
        super(context);
        this.adspotId = adspotId;
        this.uxType = uxType;
        if (uxType == UX_BANNER) {
            TextView placeholder = new TextView(context);
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setAdListener(VmaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdReady(this);
        }
    }

    public void cacheAd() {
        loadAd();
    }

    // The interstitial is "shown" (logged) and closed at once.
    public void showAd() {
        Log.i("VmaxAdView", "ad shown: " + adspotId + " ux " + uxType);
        if (listener != null) {
            listener.onAdDismissed(this);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }
}
