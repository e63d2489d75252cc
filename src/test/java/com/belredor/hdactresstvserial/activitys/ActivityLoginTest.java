/*
 * Tests the login screen's Facebook, Google and skip paths. The helper signIn clicks a login
 * frame, pulls the intent that the frame started for a result, and answers it with RESULT_OK and
 * the given intent, which drives the screen's result handling. The helper
 * assertRegisteredAndInMain then checks that the server stored user 1 with the expected social
 * type and token, that preferences hold the profile and the login flag, and that the main screen
 * was started. The tests also cover a Google reply without an account, a registration the server
 * refuses, and skip both with and without the splash.
 */
package com.belredor.hdactresstvserial.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.MainActivity;
import com.belredor.hdactresstvserial.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityLoginTest extends AppTestBase {

    /**
     * The isFromSplash extra decides whether skip goes on to the main screen or only closes this
     * one.
     */
    private static ActivityLogin open(boolean fromSplash) {
        return launch(ActivityLogin.class, new Intent().putExtra("isFromSplash", fromSplash));
    }

    /** Clicks a login frame on a login screen opened by the splash and answers the sign-in screen it starts. */
    private static ActivityLogin signIn(int frame, Intent account) {
        ActivityLogin a = open(true);
        a.findViewById(frame).performClick();
        // The shadow records the request made by startActivityForResult, and receiveResult sends
        // the answer back to that same request, as the system would.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, account);
        return a;
    }

    private void assertRegisteredAndInMain(ActivityLogin a, String type, String token) throws Exception {
        // The screen finishes only after registration completes, so the server and preference
        // checks below run after the round trip.
        waitFor(a::isFinishing);
        Map<String, String> user = server.user("1");
        assertEquals(type, user.get("social_type"));
        assertEquals(token, user.get("social_token"));
        // A missing profile falls back to an empty string, which JSONObject rejects, so the test
        // fails instead of passing on absent data.
        JSONObject me = new JSONObject(pref.getString("meProfile", ""));
        assertEquals("1", me.getString("id"));
        assertEquals(user.get("email"), me.getString("email"));
        assertTrue(pref.getBoolean("isLogin", false));
        assertStarted(a, MainActivity.class);
    }

    /**
     * Takes started intents from the queue until it finds one with a component; if none is left,
     * next is null and the dereference fails the test.
     */
    private static void assertStarted(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity(); // the sign-in screen's intent
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void facebookRegistersTheProfileLinkDigits() throws Exception {
        String account = "{\"id\":\"77\",\"name\":\"Asha\",\"email\":\"asha@mail.example\","
                + "\"link\":\"https://fb.example/profile.php?id=1234567\",\"gender\":\"female\","
                + "\"picture\":{\"data\":{\"url\":\"http://pic.example/asha.png\"}}}";
        ActivityLogin a = signIn(R.id.frame_login_facebook, new Intent().putExtra("account", account));
        // Facebook is social type "1", and the token is the digits of the id parameter in the
        // profile link, not the account id "77".
        assertRegisteredAndInMain(a, "1", "1234567");
        // the same account again is the same user
        pref.putBoolean("isLogin", false);
        a = signIn(R.id.frame_login_facebook, new Intent().putExtra("account", account));
        assertRegisteredAndInMain(a, "1", "1234567");
        // Signing in twice with the same account must reuse user 1 and not create a second user.
        assertNull(server.user("2"));
    }

    @Test
    public void googleRegistersTheAccountId() throws Exception {
        ActivityLogin a = signIn(R.id.frame_login_google, new Intent().putExtra("id", "g-42")
                .putExtra("displayName", "Ravi").putExtra("email", "ravi@mail.example"));
        // Google is social type "2", and its token is the account's id extra taken as it is.
        assertRegisteredAndInMain(a, "2", "g-42");
    }

    @Test
    public void googleWithoutAccountOffersToSkip() throws Exception {
        // The result carries no account extras, so the screen shows the "Data Load Fail" dialog;
        // its positive button skips ahead to the main screen.
        ActivityLogin a = signIn(R.id.frame_login_google, new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Data Load Fail", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click posts work to the main looper, which must run before the started
        // activity is checked.
        shadowOf(getMainLooper()).idle();
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedRegisterShowsTheServersMessageAndStays() throws Exception {
        // No email is sent, so the server refuses the registration and its message comes back as a
        // toast.
        ActivityLogin a = signIn(R.id.frame_login_google, new Intent().putExtra("id", "g-42").putExtra("displayName", "Ravi"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email and name are required", ShadowToast.getTextOfLatestToast());
        // settle drains any late callbacks, so a delayed finish or login would still be caught by
        // the checks below.
        settle();
        assertFalse(a.isFinishing());
        assertFalse(pref.getBoolean("isLogin", false));
        assertNull(server.user("1"));
    }

    @Test
    public void skipOpensMainOnlyFromTheSplash() {
        // Opened from the splash, skip starts the main screen and closes the login screen.
        ActivityLogin a = open(true);
        a.findViewById(R.id.frame_login_skip).performClick();
        assertStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());

        // Opened elsewhere, skip only finishes, so no activity is started.
        a = open(false);
        a.findViewById(R.id.frame_login_skip).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
