/*
 * Robolectric tests that drive the main screen's tabs against the test server inherited from
 * AppTestBase, along with launch, waitFor, settle and pref. The helper tab finds a tab's fragment
 * view. The helper grid waits on that view's RecyclerView until it is filled and laid out. The
 * helper tap clicks a cell and checks the viewer intent it fires. The tests cover the home
 * category list and its ad row, dialogs closing when the server is down, the order of the recent
 * and popular grids after extra likes, and settings switches that persist and reveal counts in
 * grid cells.
 */
package com.belredor.hdactresstvserial;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belredor.hdactresstvserial.activitys.ActivityAlbum;
import com.belredor.hdactresstvserial.activitys.FullScreenImage;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.belredor.hdactresstvserial.dto.CategoryDTO;
import com.belredor.hdactresstvserial.fragment.FragmentHome;
import com.belredor.hdactresstvserial.fragment.FragmentPopular;
import com.belredor.hdactresstvserial.fragment.FragmentRecent;
import com.belredor.hdactresstvserial.fragment.FragmentSetting;

import com.belredor.hdactresstvserial.services.Parse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Returns the view of the first attached fragment of the given class. If no such fragment is
     * attached, it throws an AssertionError naming the class, so a missing tab fails the test at
     * once instead of causing a later NullPointerException.
     */
    private static View tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    private static RecyclerView grid(MainActivity main, Class<?> type) throws Exception {
        RecyclerView grid = tab(main, type).findViewById(R.id.lst);
        // Waits for all eight items, and also for a view holder at position 1, because tap clicks
        // that holder's itemView and it exists only once the grid has laid out.
        waitFor(() -> grid.getAdapter().getItemCount() == 8 && grid.findViewHolderForAdapterPosition(1) != null);
        return grid;
    }

    /** Taps a grid cell: the viewer opens at that position; returns the ids of App.albumList. */
    private static String tap(MainActivity main, RecyclerView grid, int position) {
        // The started activity must be FullScreenImage, with a "position" extra equal to the
        // tapped position; the default of -1 makes a missing extra fail.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(position, viewer.getIntExtra("position", -1));
        String ids = "";
        // The ids are joined without separators, which works because every id in these lists is
        // one digit, so an order such as 5,7,2,0,6,3,1,4 compares as "57206314".
        for (AlbumDTO a : App.albumList) ids += a.getId();
        return ids;
    }

    @Test
    public void homeListsCategoriesWithAdRowAndOpensTheTappedAlbum() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ListView lst = tab(main, FragmentHome.class).findViewById(R.id.lst);
        // Loading runs in the background, so the test waits until the list holds the three
        // categories plus the ad row.
        waitFor(() -> lst.getCount() == 4);
        String rows = "";
        for (int i = 0; i < 4; i++) {
            CategoryDTO c = (CategoryDTO) lst.getItemAtPosition(i);
            rows += c.getId() + c.getName() + ",";
        }
        // Each row is written as id, then name, then a comma; the second row has id 0 and no name,
        // which is the ad row between the real categories.
        assertEquals("1Drama Stars,0,2Comedy Stars,3Reality Shows,", rows);
        // Position 2 is the third row, so the ad row at index 1 does not shift the click off
        // "Comedy Stars", and its id "2" and name travel as extras.
        lst.performItemClick(null, 2, 2);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAlbum.class.getName(), album.getComponent().getClassName());
        assertEquals("2", album.getStringExtra("id"));
        assertEquals("Comedy Stars", album.getStringExtra("name"));
    }

    @Test
    public void tabsCloseTheirProgressDialogsWhenTheServerCannotBeReached() throws Exception {
        // The server is stopped before launch so that every tab's request fails; settle then lets
        // those failures run before the dialogs are counted.
        server.stop();
        launch(MainActivity.class, null);
        settle();
        int dialogs = 0;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog) {
                dialogs++;
                assertFalse(d.isShowing());
            }
        }
        // Exactly three progress dialogs were shown, and every one of them must have been
        // dismissed after its request failed.
        assertEquals(3, dialogs);
    }

    @Test
    public void recentAndPopularGridsKeepTheirOrderAndOpenTheTappedList() throws Exception {
        for (int i = 0; i < 3; i++) { // image 6 goes from 2 likes to 5: past image 7, and before image 1 (5) as the newer
            List<NameValuePair> like = new ArrayList<>();
            like.add(new BasicNameValuePair("scId", "6"));
            like.add(new BasicNameValuePair("status", "1"));
            // Request code 107 with status 1 posts one like for image 6, so three calls raise it
            // from 2 to 5 likes.
            new Parse(null, RuntimeEnvironment.getApplication()).handleRequest(107, like, "POST");
        }
        // The like requests finish in the background; without this wait, the popular grid could
        // load before all three likes reach the server.
        waitFor(() -> server.likes("6") == 5);
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView recent = grid(main, FragmentRecent.class), popular = grid(main, FragmentPopular.class);
        // Launching the main screen leaves the interstitial threshold "vmaxTnof" at 5 and marks
        // the banner as loaded in preferences.
        assertEquals(5, pref.getInt("vmaxTnof", 0));
        assertTrue(pref.getBoolean("isAdsBannerLoad", false));
        // Each expected string is App.albumList after the tap, meaning the list handed to the
        // viewer. Both orders hold the ad slot 0 at index 3, and in the popular order image 6
        // comes right after image 4, ahead of image 1.
        assertEquals("57206314", tap(main, recent, 1));
        assertEquals("46107325", tap(main, popular, 1));
    }

    @Test
    public void settingsSwitchesStoreTheirKeysAndTheGridShowsCountsWhenOn() throws Exception {
        // The ids and keys arrays are parallel: switch ids[i] must write preference keys[i].
        int[] ids = {R.id.sws_isnotif, R.id.sws_isnotifsound, R.id.sws_isnotifVibr, R.id.sws_isnotifimg,
                R.id.sws_isnol, R.id.sws_isnod, R.id.sws_isnotif_down, R.id.sws_isBtnShare, R.id.sws_isBtnDwnld, R.id.sws_isBtnLike};
        String[] keys = {"isNotif", "isNotifSound", "isNotifVib", "isNotifImg", "isNoLike", "isNoDwnl",
                "isDwnldWithNotif", "isBtnShare", "isBtnDwnld", "isBtnLike"};
        MainActivity main = launch(MainActivity.class, null);
        // With the default settings, the first popular cell hides both its like count and its
        // download count.
        View cell = grid(main, FragmentPopular.class).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, cell.findViewById(R.id.txt_like).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.txt_dwnl).getVisibility());
        View settings = tab(main, FragmentSetting.class);
        boolean[] states = new boolean[10];
        for (int i = 0; i < 10; i++) {
            CompoundButton sw = settings.findViewById(ids[i]);
            // The preference is read with the opposite of the switch state as its default, so a
            // key that was never written fails the check. Three toggles leave each switch opposite
            // to where it started.
            for (int k = 0; k < 3; k++) { // each toggle is stored under the switch's key
                sw.performClick();
                assertEquals(keys[i], sw.isChecked(), pref.getBoolean(keys[i], !sw.isChecked()));
            }
            states[i] = sw.isChecked();
        }
        // A fresh launch must restore every switch from preferences to the state recorded in
        // states.
        main = launch(MainActivity.class, null);
        settings = tab(main, FragmentSetting.class);
        for (int i = 0; i < 10; i++) {
            assertEquals(keys[i], states[i], ((CompoundButton) settings.findViewById(ids[i])).isChecked());
        }
        // With the switches flipped, the first popular cell shows the server's counts for that
        // image: 8 likes and 6 downloads.
        cell = grid(main, FragmentPopular.class).findViewHolderForAdapterPosition(0).itemView;
        TextView like = cell.findViewById(R.id.txt_like), dwnl = cell.findViewById(R.id.txt_dwnl);
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals("8", like.getText().toString());
        assertEquals(View.VISIBLE, dwnl.getVisibility());
        assertEquals("6", dwnl.getText().toString());
    }
}
