// Plain stand-in for the VMAX SDK's VmaxAdListener.
package com.vmax.android.ads.common;

import com.vmax.android.ads.api.VmaxAdView;
import com.vmax.android.ads.exception.VmaxAdError;

public abstract class VmaxAdListener {
    public void onAdStarted(VmaxAdView adView) {
    }

    public abstract void onAdError(VmaxAdError error);

    public abstract void onAdReady(VmaxAdView adView);

    public abstract void onAdDismissed(VmaxAdView adView);

    public abstract void onAdEnd(boolean completed, long duration);
}
