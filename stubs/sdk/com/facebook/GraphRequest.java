// Plain stand-in for the Facebook SDK's GraphRequest: the me-request answers with the JSON the token holds.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    // The fields asked for are ignored: the answer is the whole account JSON.
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    if (accessToken != null) {
                        json = new JSONObject(accessToken.getAccountJson());
                    }
                } catch (JSONException e) {
                    json = null;
                }
                callback.onCompleted(json, new GraphResponse(json));
            }
        });
    }
}
