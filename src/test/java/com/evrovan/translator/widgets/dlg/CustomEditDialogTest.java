/*
 * Shows an untitled edit dialog on a bare Robolectric activity, records each callback action in a
 * list, then checks that OK on whitespace-only input leaves the dialog open with no callback,
 * while padded input closes it and passes the trimmed text once.
 */
package com.evrovan.translator.widgets.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.evrovan.translator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomEditDialogTest {

    @Test
    public void blankInputKeepsTheDialogOpenAndConfirmPassesTheTrimmedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> actions = new ArrayList<>();
        CustomEditDialog dialog = CustomEditDialog.genDialogWithoutTitle(activity, "", R.string.ok, R.string.cancel,
                new DialogActionCallback() {
                    @Override
                    public void onAction(String action) {
                        actions.add(action);
                    }
                });
        dialog.show();
        // Runs work posted to the main looper so the shown dialog's views can be looked up.
        ShadowLooper.idleMainLooper();
        EditText input = (EditText) dialog.findViewById(R.id.message);

        input.setText("   ");
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(actions.isEmpty());

        input.setText("  new name ");
        dialog.findViewById(R.id.ok).performClick();
        // "  new name " trims to "new name"; a one-element list also shows the earlier blank click
        // added nothing.
        assertEquals(Collections.singletonList("new name"), actions);
        assertFalse(dialog.isShowing());
    }
}
