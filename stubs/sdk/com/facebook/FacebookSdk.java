// Plain stand-in for the Facebook SDK's FacebookSdk.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    // Nothing to set up: the stand-in has no server to reach.
    public static void sdkInitialize(Context context) {
    }
}
