/*
 * Tests the FullScreenImage viewer and holds static helpers that the notification viewer and push
 * tests reuse. The helper open fills App.albumList and launches a viewer, likeIcon reads which
 * drawable the like button shows, tvActress finds files in the app's public folder, click runs a
 * tap to completion, and assertChooserForJpeg with assertStreamIsFile checks a share intent. The
 * tests cover backing out without data, arrow browsing with ad skipping and the interstitial
 * counter, login prompts, likes, downloads, sharing and setting a wallpaper.
 */
package com.belredor.hdactresstvserial.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.database.Favourite_DAO;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullScreenImageTest extends AppTestBase {
    /**
     * This array is used both to grant the permission up front and to compare against what the
     * viewer requests.
     */
    static final String[] PERM = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Images 1, 2, the ad placeholder and 3, as a grid hands them over; the viewer opened on one. */
    static <T extends Activity> T open(Class<T> type, int position) throws Exception {
        // The ad slot "0" gets no image URL, while the other entries point at images the test
        // server serves.
        ArrayList<AlbumDTO> list = new ArrayList<>();
        for (String id : new String[]{"1", "2", "0", "3"}) {
            list.add(new AlbumDTO(id, id.equals("0") ? "" : "http://backend.example/images/" + id + ".png", "", 0, 0));
        }
        // The viewer reads App.albumList when it starts, so the list must be set before launch.
        App.albumList = list;
        T viewer = launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("position", position));
        final View loader = viewer.findViewById(R.id.img_loader);
        // The loader disappears once the image at the opened position has finished loading, so
        // callers start from a shown image.
        waitFor(() -> loader.getVisibility() == View.GONE);
        return viewer;
    }

    /** The resource the like button's icon was made from. */
    static int likeIcon(Activity viewer) throws Exception {
        View fab = viewer.findViewById(R.id.fab_like);
        // The button keeps its icon in the private field mIconDrawable, read here by reflection;
        // the Robolectric shadow of that drawable reports the resource id it was inflated from.
        java.lang.reflect.Field f = fab.getClass().getDeclaredField("mIconDrawable");
        f.setAccessible(true);
        return shadowOf((android.graphics.drawable.Drawable) f.get(fab)).getCreatedFromResId();
    }

    static File tvActress(String name) {
        // An empty name gives the TvActress folder itself, which the share test checks and
        // replaces.
        return new File(Environment.getExternalStorageDirectory(), "TvActress/" + name);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Work posted by the click runs before the caller's assertions.
        shadowOf(getMainLooper()).idle();
    }

    /** The chooser shares the written file through a content uri that another app can read. */
    static void assertChooserForJpeg(Activity viewer) throws Exception {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The viewer must start a chooser wrapping an ACTION_SEND intent for image/jpeg, not the
        // send intent directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertStreamIsFile(send, tvActress("Image_shared.jpg"));
    }

    public static void assertStreamIsFile(Intent send, File file) throws Exception {
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI with a read grant, not a file URI, so another app can
        // open it.
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI and matching the display name and size against the file on disk proves
        // that the URI serves the file just written.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
    }

    @Test
    public void viewerWithoutAListToShowOrRestoreBacksOut() {
        // Both viewer classes are checked with no saved list and with saved text that is not valid
        // JSON; either way, with App.albumList null, the viewer finishes at once.
        for (Class<? extends Activity> type : new Class[]{FullScreenImage.class, FullScreenImageNotif.class}) {
            for (String saved : new String[]{null, "{not a list"}) {
                App.albumList = null;
                pref.putString("fullScreenData", saved);
                assertTrue(launch(type, new Intent().putExtra("position", 0)).isFinishing());
            }
        }
    }

    @Test
    public void arrowsBrowseSkippingAdsAndShowInterstitialAfterThreshold() throws Exception {
        // The interstitial shows once the tap counter "vmaxInterCD" reaches this threshold of 3.
        pref.putInt("vmaxTnof", 3);
        FullScreenImage viewer = open(FullScreenImage.class, 1);
        assertEquals(1, viewer.currentPosition);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fab_like).getVisibility());
        // right: the ad at 2 is skipped through a second arrow click, so the counter is at 2
        click(viewer, R.id.img_right);
        assertEquals(3, viewer.currentPosition);
        assertEquals(2, pref.getInt("vmaxInterCD", 0));
        assertTrue(ShadowLog.getLogsForTag("VmaxAdView").isEmpty());
        // right at the end stays put; the third tap shows the interstitial, which resets the counter
        click(viewer, R.id.img_right);
        assertEquals(3, viewer.currentPosition);
        assertEquals(1, ShadowLog.getLogsForTag("VmaxAdView").size());
        assertEquals(0, pref.getInt("vmaxInterCD", -1));
        // Left from 3 passes the ad at 2 and reaches 1, counting 2. The next left reaches 0 as the
        // third tap and shows a second interstitial, resetting the counter. The last left, at the
        // start, stays put and counts 1.
        click(viewer, R.id.img_left);
        assertEquals(1, viewer.currentPosition);
        click(viewer, R.id.img_left);
        click(viewer, R.id.img_left);
        assertEquals(0, viewer.currentPosition);
        assertEquals(2, ShadowLog.getLogsForTag("VmaxAdView").size());
        assertEquals(1, pref.getInt("vmaxInterCD", -1));

        // With all three button settings off, a newly opened viewer hides the like, download and
        // share buttons.
        pref.putBoolean("isBtnLike", false);
        pref.putBoolean("isBtnDwnld", false);
        pref.putBoolean("isBtnShare", false);
        viewer = open(FullScreenImage.class, 0);
        for (int id : new int[]{R.id.fab_like, R.id.fab_dwnl, R.id.fab_share}) {
            assertEquals(View.GONE, viewer.findViewById(id).getVisibility());
        }
    }

    @Test
    public void loggedOutActionsAskToLogIn() throws Exception {
        // Logged out, each of like, download and wallpaper shows the "Login Alert" dialog, and its
        // positive button opens the login screen.
        FullScreenImage viewer = open(FullScreenImage.class, 0);
        for (int id : new int[]{R.id.fab_like, R.id.fab_dwnl, R.id.fab_wall}) {
            click(viewer, id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Login Alert", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(ActivityLogin.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        }
        // Image 1 still has 5 likes on the server, so a like while logged out sends nothing.
        assertEquals(5, server.likes("1"));
    }

    @Test
    public void likeCountsOnServerFillsHeartAndIsRemembered() throws Exception {
        logIn();
        FullScreenImage viewer = open(FullScreenImage.class, 1);
        assertEquals(R.drawable.ic_like_unfill_w, likeIcon(viewer));
        int before = server.likes("2");
        click(viewer, R.id.fab_like);
        // The favourites table records image 2 once the like request is done, so this wait orders
        // the server check that follows.
        waitFor(() -> new Favourite_DAO(viewer).isAvailable("2"));
        assertEquals(before + 1, server.likes("2"));
        assertEquals(R.drawable.ic_like_fill_w, likeIcon(viewer));
        // Only the liked image is stored; image 1 stays out of the favourites table.
        assertFalse(new Favourite_DAO(viewer).isAvailable("1"));

        // A new viewer on the same image reads the favourites table and shows the heart already
        // filled.
        assertEquals(R.drawable.ic_like_fill_w, likeIcon(open(FullScreenImage.class, 1)));
    }

    @Test
    public void downloadAsksPermissionThenUsesDownloadManagerOrDownloadsItself() throws Exception {
        logIn();
        FullScreenImage viewer = open(FullScreenImage.class, 0);
        ShadowActivity activity = shadowOf(viewer);
        click(viewer, R.id.fab_dwnl);
        // The first tap only asks for write storage permission with request code 112; a denial
        // ends with a toast and no download.
        assertEquals(112, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(PERM, activity.getLastRequestedPermission().requestedPermissions);
        viewer.onRequestPermissionsResult(112, PERM, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You need to grant permission", ShadowToast.getTextOfLatestToast());
        // a grant replays the download: the system DownloadManager by default. A targetSdk-25 app
        // has legacy storage (any public folder may be a destination); the shadow allows it below API 29.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 only around the grant, and the finally block restores it so
        // later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            viewer.onRequestPermissionsResult(112, PERM, new int[]{PackageManager.PERMISSION_GRANTED});
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        DownloadManager dm = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request fetches image 1 and stores it as TvActress/1.jpg, a .jpg name even though
        // the source is a PNG.
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("http://backend.example/images/1.png", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/TvActress/1.jpg"));
        // The server counts each download, so it reaches 3 here and 4 after the second path below.
        waitFor(() -> server.downloads("1") == 3);

        // with the notification setting off, DownloadBg writes the file itself
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        // With the notification setting off, the download bypasses DownloadManager; the written
        // bytes must match the server's PNG exactly, and the manager still holds only the first
        // request.
        pref.putBoolean("isDwnldWithNotif", false);
        click(viewer, R.id.fab_dwnl);
        waitFor(() -> "Success to download image.".equals(ShadowToast.getTextOfLatestToast()));
        byte[] png = BackendServer.class.getResourceAsStream("/images/1.png").readAllBytes();
        assertArrayEquals(png, Files.readAllBytes(tvActress("1.jpg").toPath()));
        assertEquals(1, shadowOf(dm).getRequestCount());
        waitFor(() -> server.downloads("1") == 4);
    }

    @Test
    public void shareWritesFileWithoutLoginAndOpensChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        FullScreenImage viewer = open(FullScreenImage.class, 0);
        // Before the share, the TvActress folder does not exist, so share creates it, and it does
        // so without a login.
        assertFalse(tvActress("").exists());
        click(viewer, R.id.fab_share);
        assertTrue(tvActress("Image_shared.jpg").length() > 0);
        assertChooserForJpeg(viewer);

        // the file can't be written: no chooser for a missing file
        assertTrue(tvActress("Image_shared.jpg").delete() && tvActress("").delete() && tvActress("").createNewFile());
        click(viewer, R.id.fab_share);
        assertEquals("Failed to share image.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperDownloadsCropsAndSetsBitmap() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        FullScreenImage viewer = open(FullScreenImage.class, 3);
        click(viewer, R.id.fab_wall);
        // The image downloads in the background before the crop screen starts, so the test waits
        // for that start.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        // The crop screen is started with request code 203, after the image has been written to
        // TvActress/wallpaper.jpg.
        assertEquals(203, crop.requestCode);
        assertTrue(tvActress("wallpaper.jpg").length() > 0);
        // The real CropImageActivity runs on the same intent, and its result code and data are
        // sent back to the viewer as the crop's answer.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(viewer).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals("Wallpaper has been set", ShadowToast.getTextOfLatestToast());
        // The cropped bitmap is set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // an image the server doesn't have: the failure is told and no crop screen opens
        App.albumList.set(3, new AlbumDTO("9", "http://backend.example/images/9.png", "", 0, 0));
        FullScreenImage missing = launch(FullScreenImage.class, new Intent().putExtra("position", 3));
        click(missing, R.id.fab_wall);
        waitFor(() -> "Failed to download image.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(missing).getNextStartedActivityForResult());
    }
}
