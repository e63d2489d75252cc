/*
 * Runs the notification viewer through the helpers shared from FullScreenImageTest. With the user
 * logged in and storage permission granted, it opens the viewer on image 2 and uses the right
 * arrow, which skips the ad slot and lands on image 3. A like raises that image's server count and
 * fills the heart icon, and share writes the image file and opens a JPEG chooser.
 */
package com.belredor.hdactresstvserial.activitys;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.database.Favourite_DAO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.belredor.hdactresstvserial.activitys.FullScreenImageTest.PERM;
import static com.belredor.hdactresstvserial.activitys.FullScreenImageTest.assertChooserForJpeg;
import static com.belredor.hdactresstvserial.activitys.FullScreenImageTest.click;
import static com.belredor.hdactresstvserial.activitys.FullScreenImageTest.likeIcon;
import static com.belredor.hdactresstvserial.activitys.FullScreenImageTest.open;
import static com.belredor.hdactresstvserial.activitys.FullScreenImageTest.tvActress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FullScreenImageNotifTest extends AppTestBase {

    @Test
    public void notificationViewerBrowsesLikesAndShares() throws Exception {
        logIn();
        // Granting write permission in advance lets share write its file without stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        FullScreenImageNotif viewer = open(FullScreenImageNotif.class, 1);
        click(viewer, R.id.img_right);
        assertEquals(3, viewer.currentPosition);

        click(viewer, R.id.fab_like);
        // The local favourites table records image 3 only once the like request is done, so
        // waiting on it orders the server check that follows.
        waitFor(() -> new Favourite_DAO(viewer).isAvailable("3"));
        assertEquals(4, server.likes("3"));
        assertEquals(R.drawable.ic_like_fill_w, likeIcon(viewer));

        click(viewer, R.id.fab_share);
        // Share writes the shown image to TvActress/Image_shared.jpg before the chooser starts; an
        // empty file here would mean nothing was written.
        assertTrue(tvActress("Image_shared.jpg").length() > 0);
        assertChooserForJpeg(viewer);
    }
}
