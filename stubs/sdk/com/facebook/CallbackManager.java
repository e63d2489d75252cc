// Plain stand-in for the Facebook SDK's CallbackManager: it turns the login activity result into a callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String EXTRA_ACCOUNT = "account";

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (loginCallback != null) {
            // Anything but OK with an account extra goes to onCancel; unlike the Facebook SDK,
            // this stub never reports errors through onError.
            if (resultCode == Activity.RESULT_OK && account != null) {
                AccessToken token = new AccessToken(account);
                AccessToken.setCurrentAccessToken(token);
                loginCallback.onSuccess(new LoginResult(token));
            } else {
                loginCallback.onCancel();
            }
        }
        return true;
    }
}
