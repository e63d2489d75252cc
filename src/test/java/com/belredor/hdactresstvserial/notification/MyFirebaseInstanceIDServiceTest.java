/*
 * Registers user 1 through request 101 with an empty device id, then refreshes the push token
 * twice. Logged out, the refresh only stores the token in preferences; logged in, it also sends
 * the token to the server as the user's deviceId.
 */
package com.belredor.hdactresstvserial.notification;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.services.Parse;
import com.google.firebase.iid.FirebaseInstanceId;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MyFirebaseInstanceIDServiceTest extends AppTestBase {

    private static void refresh() {
        // Each call builds and creates a new service before the refresh, as the system would for a
        // token change.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }

    @Test
    public void refreshStoresTheTokenAndSendsItOnlyWhenLoggedIn() throws Exception {
        List<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("social_type", "2"));
        p.add(new BasicNameValuePair("social_token", "g-1"));
        p.add(new BasicNameValuePair("email", "asha@mail.example"));
        p.add(new BasicNameValuePair("name", "Asha"));
        new Parse(null, RuntimeEnvironment.getApplication()).handleRequest(101, p, "POST");
        // Registration finishes in the background, so the test waits until the server has user 1.
        waitFor(() -> server.user("1") != null);
        String token = FirebaseInstanceId.getInstance().getToken();

        refresh(); // logged out
        assertEquals(token, pref.getString("token", ""));
        // settle lets any request the refresh started finish, so an empty deviceId proves that
        // nothing was sent while logged out.
        settle();
        assertEquals("", server.user("1").get("deviceId"));

        logIn();
        refresh();
        // Once logged in, the refresh sends the same token the instance id returned.
        waitFor(() -> token.equals(server.user("1").get("deviceId")));
    }
}
