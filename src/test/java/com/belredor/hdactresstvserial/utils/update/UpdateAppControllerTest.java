/*
 * Checks UpdateAppController's update prompts: the custom UpdateAppDialog built from a reply, the
 * reminder gap after later, forced updates, and the AlertDialog that openPopupDefault builds from
 * the stored reply. The controller keeps the reply under update_app_data and the later time under
 * lastPopupDate in the updateApp_pref preferences, which stamps reads and edits directly to set up
 * each case. The dialog count from shown tells whether a call displayed anything.
 */
package com.belredor.hdactresstvserial.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.MainActivity;
import com.belredor.hdactresstvserial.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAppControllerTest extends AppTestBase {
    /**
     * %d fills the version and %b whether the update is forced; the title and description stay T
     * and D.
     */
    private static final String JSON = "{\"version\":%d,\"isForceUpgrade\":%b,\"title\":\"T\",\"desc\":\"D\"}";
    private static final String MARKET = "market://details?id=com.belredor.hdactresstvserial";

    private static SharedPreferences stamps() {
        // Mode 0 is MODE_PRIVATE; this is the controller's own file, so edits made here change
        // what it decides.
        return RuntimeEnvironment.getApplication().getSharedPreferences("updateApp_pref", 0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int shown() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void optionalUpdateFromRecentReplyRemindsAfter48HoursAndNowOpensTheMarket() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // The reply reaches the main screen asynchronously, so the test polls for the dialog
        // instead of idling for a fixed time.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update available", text(dialog, R.id.lbl_popup));
        assertEquals("A new version of the app is ready.", text(dialog, R.id.lbl_popup_msg));
        assertEquals("Now", text(dialog, R.id.txt_now));
        assertEquals("Later", text(dialog, R.id.txt_later));
        dialog.findViewById(R.id.txt_later).performClick();
        assertFalse(dialog.isShowing());
        // Replaying the stored reply right after later must add no dialog.
        String data = stamps().getString("update_app_data", null);
        int count = shown();
        UpdateAppController.setPopup(main, data);
        assertEquals(count, shown());
        // 49 h back is just past the 48 h gap, written in the dd/MM/yyyy HH:mm:ss pattern the
        // controller is expected to read; with that stamp, one more dialog appears.
        Date old = new Date(System.currentTimeMillis() - 49 * 3600_000L);
        stamps().edit().putString("lastPopupDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(old)).commit();
        UpdateAppController.setPopup(main, data);
        assertEquals(count + 1, shown());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_now).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());
    }

    @Test
    public void forcedUpdateShowsEveryTimeAndCancelClosesTheTaskButVersion6ShowsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A forced reply of version 6 shows no dialog at all.
        UpdateAppController.setPopup(activity, String.format(JSON, 6, true));
        assertEquals(0, shown());
        // Even after setPopupTime stores a stamp, each forced version 7 reply shows a dialog, so
        // the stamp does not hold back forced updates.
        UpdateAppController.setPopupTime(activity);
        UpdateAppController.setPopup(activity, String.format(JSON, 7, true));
        UpdateAppController.setPopup(activity, String.format(JSON, 7, true));
        assertEquals(2, shown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", text(dialog, R.id.txt_later));
        // Unlike Later on an optional update, Cancel ends the activity.
        dialog.findViewById(R.id.txt_later).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultPopupShowsTheStoredUpdateWithTheSameButtons() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        stamps().edit().putString("update_app_data", String.format(JSON, 7, false)).commit();
        // openPopupDefault takes no reply argument; it builds a platform-style AlertDialog from
        // update_app_data, using title and desc as its title and message.
        UpdateAppController.openPopupDefault(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("T", text(dialog, R.id.alertTitle));
        assertEquals("D", text(dialog, android.R.id.message));
        assertEquals("Now", dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks reach their listener through a handler message, so the looper
        // must run before the stamp is written.
        shadowOf(getMainLooper()).idle();
        assertNotNull(stamps().getString("lastPopupDate", null));

        stamps().edit().putString("update_app_data", String.format(JSON, 7, true)).commit();
        UpdateAppController.openPopupDefault(activity);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced stored reply relabels the negative button Cancel, while the positive button
        // still opens the market page.
        assertEquals("Cancel", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
