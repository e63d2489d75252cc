/*
 * Checks that the splash waits about two seconds before moving on. Logged out, it opens the login
 * screen flagged as coming from the splash and then finishes itself; with the login flag set, it
 * opens the main screen instead.
 */
package com.belredor.hdactresstvserial.activitys;

import android.content.Intent;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void splashOpensLoginFirstThenMainOnceLoggedIn() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Idling 1900 ms and then 200 ms more brackets the delay: it is longer than 1.9 s and no
        // more than 2.1 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromSplash", false));
        assertTrue(splash.isFinishing());

        // Setting the login flag sends the next splash straight to the main screen.
        pref.putBoolean("isLogin", true);
        splash = Robolectric.setupActivity(SplashScreen.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
