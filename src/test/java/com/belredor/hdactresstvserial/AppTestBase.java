package com.belredor.hdactresstvserial;

import android.app.Activity;
import android.content.Intent;

import com.belredor.hdactresstvserial.utils.Shared;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend replacement, with the app's static state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Shared pref;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        pref = new Shared(RuntimeEnvironment.getApplication());
        App.albumList = null;
        MainActivity.sInstance = null;
        clearStatic("com.belredor.hdactresstvserial.utils.update.UpdateAppController", "pref");
        clearStatic("com.belredor.hdactresstvserial.utils.affiliate.AffiliateController", "db");
        // FileProvider keeps the first external folder it saw; each test has a new one.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static void clearStatic(String className, String field) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the app's request threads, the main looper and Picasso run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the app work for a while when nothing is expected to change. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void logIn() {
        pref.putBoolean("isLogin", true);
        pref.putString("meProfile", "{\"id\":\"1\",\"name\":\"Asha\"}");
    }
}
