/*
 * Drives the app headlessly against a local backend that is stopped even when a step throws. Each
 * pass builds the activity the current intent names, runs real time and looper time side by side
 * so request threads and posted work can finish, and then follows the next activity it started.
 * The last activity built is the one dumped as text and as a picture.
 */
package com.belredor.hdactresstvserial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, against the backend replacement. It launches
 * the manifest's launcher activity, lets the splash run, follows the screens it opens, then prints
 * the visible texts of the screen the app lands on and writes target/start-screen.png.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Null when the manifest has no launcher activity; then the loop never runs, activity
            // stays null and the dump below throws.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            while (intent != null) {
                // setup() takes the activity through create, start, resume and visible, so its
                // views are attached and laid out.
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // 60 rounds of 50 ms real sleep plus 50 ms of looper time, about 3 s of each, so
                // background requests can answer and delayed posts such as a splash timer can
                // fire.
                for (int i = 0; i < 60; i++) {
                    Thread.sleep(50);
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                // getNextStartedActivity takes the earliest start request made since the last call
                // and removes it; null ends the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(root);
            // The picture takes the decor view's laid-out size, and drawing it into a Canvas
            // renders it through the native graphics mode set on the class.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first, skips any view that is not shown together with its whole
     * subtree, and prints each non-empty TextView, buttons included since they are TextView
     * subclasses.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
