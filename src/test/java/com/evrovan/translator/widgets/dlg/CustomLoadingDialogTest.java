package com.evrovan.translator.widgets.dlg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.evrovan.translator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomLoadingDialogTest {

    @Test
    public void messagesSetBeforeShowAppearOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomLoadingDialog dialog = new CustomLoadingDialog(activity);
        dialog.setMessage("Translating");
        dialog.setSecondMessage(R.string.please_wait);
        dialog.show();

        assertEquals("Translating", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.please_wait), dialog.getPleaseWait().getText().toString());

        dialog.setMessage("Done");
        assertEquals("Done", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
