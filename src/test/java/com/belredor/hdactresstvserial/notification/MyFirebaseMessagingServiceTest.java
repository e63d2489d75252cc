/*
 * Hands push data to a newly created messaging service and reads every notification the shadow
 * NotificationManager holds. The tests cover the notification's text, its content intent and
 * App.albumList, the picture and Share action under default settings, a second push, the sound,
 * vibration and picture settings, and the cases that post nothing at all.
 */
package com.belredor.hdactresstvserial.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.activitys.FullScreenImage;
import com.belredor.hdactresstvserial.activitys.FullScreenImageTest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestBase {
    /**
     * The image URL points at image 3 on the test server; MSG is the JSON text carried as the
     * push's "message" value.
     */
    private static final String IMG = "http://backend.example/images/3.png";
    private static final String MSG = "{\"imgid\":\"3\",\"title\":\"New star\",\"desc\":\"Fresh wallpaper\",\"img\":\"" + IMG + "\"}";

    /** Hands a push with this data "message" to a new service, as the process a push starts does. */
    private static List<Notification> push(String message) {
        return push(Collections.singletonMap("message", message));
    }

    /**
     * The returned list holds every notification the manager has at that point, not only the one
     * from this push.
     */
    private static List<Notification> push(java.util.Map<String, String> data) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void pushPostsANotificationOpeningTheViewerOnItsImage() throws Exception {
        List<Notification> all = push(MSG);
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("New star", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Fresh wallpaper", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FullScreenImage.class.getName(), open.getComponent().getClassName());
        // The push replaces App.albumList with one entry for its image, which the viewer it opens
        // reads.
        assertEquals(1, App.albumList.size());
        assertEquals("3", App.albumList.get(0).getId());
        assertEquals(IMG, App.albumList.get(0).getImg());
        // default settings: big picture and Share, no sound, no vibration
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Share", n.actions[0].title.toString());
        assertNull(n.sound);
        assertNull(n.vibrate);
        // The Share action's intent must stream TvActress/Image_shared.jpg through a readable
        // content URI, as the viewer's share does.
        Intent share = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        FullScreenImageTest.assertStreamIsFile(share, new File(Environment.getExternalStorageDirectory(), "TvActress/Image_shared.jpg"));

        // a second push for another image: its notification opens that image's data
        Notification second = push(MSG.replace("\"3\"", "\"5\"").replace("3.png", "5.png")).get(0);
        assertTrue(shadowOf(second.contentIntent).getSavedIntent().getStringExtra("data").contains("5.png"));
    }

    @Test
    public void settingsChooseSoundVibrationAndPicture() {
        // The three settings are flipped from their defaults: no picture, and sound and vibration
        // on.
        pref.putBoolean("isNotifImg", false);
        pref.putBoolean("isNotifSound", true);
        pref.putBoolean("isNotifVib", true);
        Notification n = push(MSG).get(0);
        assertFalse(n.extras.containsKey(Notification.EXTRA_PICTURE));
        // Without the big picture, the notification has no Share action either.
        assertTrue(n.actions == null || n.actions.length == 0);
        assertNotNull(n.sound);
        assertNotNull(n.vibrate);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a reply that is no image gives no bitmap
    public void nothingPostedWhenOffOrNotJsonOrNoMessageOrNoImage() {
        // Text that is not JSON posts nothing.
        assertTrue(push("not json").isEmpty());
        // Data without a "message" key posts nothing.
        assertTrue(push(Collections.singletonMap("title", "no message")).isEmpty());
        // The URL answers with something that is not an image, so no bitmap is decoded and nothing
        // is posted.
        assertTrue(push(MSG.replace(IMG, "http://backend.example/api_tv_actress/v1/GetCategory")).isEmpty());
        // With the notification setting off, even a valid push posts nothing.
        pref.putBoolean("isNotif", false);
        assertTrue(push(MSG).isEmpty());
    }
}
