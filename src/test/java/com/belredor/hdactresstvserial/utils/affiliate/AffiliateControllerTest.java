/*
 * Drives AffiliateController.setPopup with offer replies and checks when the affiliate dialog
 * appears and what its buttons do. Robolectric's main looper is paused, so idle advances its clock
 * to fire the controller's delayed post. popup wraps setPopup plus 30.1 s and compares dialog
 * counts so it returns only a newly shown dialog. Answers are stored per offer id through
 * AffiliateDAO, and age rewrites a stored date to test how long now and later hold an offer back.
 */
package com.belredor.hdactresstvserial.utils.affiliate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.MainActivity;
import com.belredor.hdactresstvserial.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AffiliateControllerTest extends AppTestBase {
    /**
     * %d becomes the offer id, under which the DAO keeps the answer, and %s the link that the now
     * view opens.
     */
    private static final String JSON = "{\"id\":%d,\"title\":\"T\",\"desc\":\"D\",\"img\":\"http://backend.example/images/1.png\",\"link\":\"%s\"}";
    private static final String OFFER = "http://example.com/offer";

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** setPopup, then 30 s: the popup shown by then, or null. */
    private static Dialog popup(Activity activity, int id, String link) {
        // getLatestDialog alone could return an earlier popup, so only a rise in the shown count
        // counts as a new one.
        int count = ShadowDialog.getShownDialogs().size();
        AffiliateController.setPopup(activity, String.format(JSON, id, link));
        // 30.1 s is just past the delay that the first test brackets between 29.9 and 30.1 s.
        idle(30_100);
        return ShadowDialog.getShownDialogs().size() > count ? ShadowDialog.getLatestDialog() : null;
    }

    /** Makes the stored answer six days old. */
    private static void age(Context context, int id) {
        AffiliateDAO dao = new AffiliateDAO(context);
        AffiliateDTO row = dao.FindById(id);
        // 6 × 86,400,000 ms is six days; the date is formatted with the controller's own sdf so it
        // reads back like a date the controller wrote.
        row.setcDate(AffiliateConstant.sdf.format(new Date(System.currentTimeMillis() - 6 * 86_400_000L)));
        dao.UpdateSave(row);
    }

    @Test
    public void recentReplyShowsTheOfferAfter30sAndNowOpensItOnlyOnce() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> pref.getInt("vmaxTnof", 0) == 5);
        // No affiliate dialog at 29.9 s but one 0.2 s later places the delay at about 30 s.
        idle(29_900);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AffiliateDialog);
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AffiliateDialog);
        assertEquals("Try our new app", ((TextView) dialog.findViewById(R.id.lbl_popup)).getText().toString());
        assertEquals("More wallpapers every day.", ((TextView) dialog.findViewById(R.id.lbl_popup_msg)).getText().toString());
        dialog.findViewById(R.id.txt_now).performClick();
        assertFalse(dialog.isShowing());
        // OFFER is an http URL, so it is opened as it is with ACTION_VIEW.
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals(OFFER, offer.getDataString());
        // A now answer still hides the offer once it is six days old, whereas a later answer stops
        // hiding it by then.
        age(main, 1);
        assertNull(popup(main, 1, OFFER));
    }

    @Test
    public void packageLinkOpensTheMarketElseTheStorePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A bare package name is turned into a market details URI.
        popup(activity, 2, "com.example.app").findViewById(R.id.txt_now).performClick();
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());

        String store = "http://play.google.com/store/apps/details?id=com.example.other";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        // With checkActivities on, starting an intent that nothing resolves throws, and only the
        // store URL has a handler, so the market link fails and the store page is started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        popup(activity, 3, "com.example.other").findViewById(R.id.txt_now).performClick();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterHidesTheOfferForFiveDays() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        popup(activity, 1, OFFER).findViewById(R.id.txt_later).performClick();
        // the answer's stamp reads back as now, in the afternoon too
        long stamp = AffiliateConstant.sdf.parse(new AffiliateDAO(activity).FindById(1).getcDate()).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - stamp) < 60_000);
        // Right after later, the same id shows nothing.
        assertNull(popup(activity, 1, OFFER));
        age(activity, 1);
        assertNotNull(popup(activity, 1, OFFER));

        // the activity is left before the 30 s are up: no popup on its closed window
        Activity left = Robolectric.setupActivity(Activity.class);
        int shown = ShadowDialog.getShownDialogs().size();
        AffiliateController.setPopup(left, String.format(JSON, 4, OFFER));
        left.finish();
        idle(30_100);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
