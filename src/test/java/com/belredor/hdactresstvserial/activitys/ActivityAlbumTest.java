/*
 * Opens the album screen for category 1 and checks its toolbar title, its two-column grid with an
 * ad cell, and its banner holding a VmaxAdView. It then opens the screen again with the server
 * stopped and checks that the loading dialog is dismissed after the failed request.
 */
package com.belredor.hdactresstvserial.activitys;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.vmax.android.ads.api.VmaxAdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivityAlbumTest extends AppTestBase {

    @Test
    public void albumShowsItsCategoryInTwoColumnsWithAdCellAndBanner() throws Exception {
        ActivityAlbum album = launch(ActivityAlbum.class, new Intent().putExtra("id", "1").putExtra("name", "Drama Stars"));
        assertEquals("Drama Stars", ((Toolbar) album.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = album.findViewById(R.id.lst);
        // The album loads in the background, so the test waits for the three images plus the ad
        // cell.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        String ids = "";
        for (AlbumDTO a : App.albumList) ids += a.getId();
        // The album screen fills App.albumList; the 0 in third place is the ad cell placed among
        // images 1, 2 and 3.
        assertEquals("1023", ids);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        FrameLayout banner = album.findViewById(R.id.banner_vmax);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof VmaxAdView);

        // no reply from the server: the progress dialog closes
        server.stop();
        launch(ActivityAlbum.class, new Intent().putExtra("id", "1").putExtra("name", "Drama Stars"));
        // settle lets the failed request finish before the last dialog shown is checked.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
