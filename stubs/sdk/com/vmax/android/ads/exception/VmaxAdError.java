// Plain stand-in for the VMAX SDK's VmaxAdError.
package com.vmax.android.ads.exception;

public class VmaxAdError extends Exception {
    public VmaxAdError(String message) {
        super(message);
    }
}
