/*
 * Keeps the server's copy of this device's Firebase messaging token current. When the token
 * changes, the new value is saved in shared preferences and, if a user is logged in, posted with
 * that user's id through Parse as an UpdateGcm request. Parse runs the request on its own thread,
 * and no handler is given, so the reply never comes back here.
 */
package com.belredor.hdactresstvserial.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.belredor.hdactresstvserial.dto.MeProfile;
import com.belredor.hdactresstvserial.services.Constants;
import com.belredor.hdactresstvserial.services.Parse;
import com.belredor.hdactresstvserial.utils.Shared;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        /*********update data to server*************/
        Shared pref=new Shared(getApplicationContext());
        // The token is stored before the login check, so it is kept even when no user is signed
        // in.
        pref.putString("token",token);
        if(pref.getBoolean("isLogin", false)){
            MeProfile meProfile = new Gson().fromJson(pref.getString("meProfile",""), MeProfile.class);

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("user_id", meProfile.getId() + ""));
            param.add(new BasicNameValuePair("deviceId",token));
            new Parse(null, getApplicationContext()).handleRequest(Constants.UpdateGcm_type, param, "POST");
        }
    }
}
