/*
 * Shows the no-network dialog on a bare Robolectric activity, checks its title and message texts,
 * then taps its now view and checks that the dialog closed and that the callback given to its
 * constructor ran.
 */
package com.belredor.hdactresstvserial.utils;

import android.app.Activity;
import android.widget.TextView;

import com.belredor.hdactresstvserial.AppTestBase;
import com.belredor.hdactresstvserial.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NoNetDialogTest extends AppTestBase {

    @Test
    public void showsThePromptAndYesClosesItAndCallsBack() {
        // A one-element array is used because the lambda may only capture effectively final
        // locals, yet it must flip the flag the test reads after the click.
        final boolean[] ok = {false};
        NoNetDialog dialog = new NoNetDialog(Robolectric.setupActivity(Activity.class), () -> ok[0] = true);
        dialog.show();
        assertEquals("No Internet", ((TextView) dialog.findViewById(R.id.lbl_popup)).getText().toString());
        assertEquals("Internet Connection not detected! Please connect and try again.",
                ((TextView) dialog.findViewById(R.id.lbl_popup_msg)).getText().toString());
        dialog.findViewById(R.id.txt_now).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ok[0]);
    }
}
