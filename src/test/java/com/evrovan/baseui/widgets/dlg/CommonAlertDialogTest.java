/*
 * Shows CommonAlertDialog in a Robolectric activity through its customShow overloads and checks
 * the views it fills. The four-argument form sets the title, content, cancel and confirm texts.
 * The three-argument form sets content, cancel and confirm and leaves the title hidden. An empty
 * text hides its button, and the divider is shown with two buttons and hidden with one. Each test
 * idles the main looper after customShow before it reads any view.
 */
package com.evrovan.baseui.widgets.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.tts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    private Activity activity;
    /**
     * The shared callback adds to this list, so a test sees each button press as confirm or
     * cancel, in order.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every dialog gets the same recording callback, so a click from any test lands in clicks.
     */
    private CommonAlertDialog newDialog() {
        return CommonAlertDialog.initDialog(activity).setClickCallback(new CommonAlertDialog.ClickCallback() {
            @Override
            public void onConfirm() {
                clicks.add("confirm");
            }

            @Override
            public void onCancel() {
                clicks.add("cancel");
            }
        });
    }

    @Test
    public void twoButtonsShowTheDividerAndConfirmDismissesThenCallsBack() {
        CommonAlertDialog dialog = newDialog();
        dialog.customShow("标题", "删除这条记录？", "取消", "确定");
        // Idling runs the work posted on the main looper before the views are read.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_divider).getVisibility());
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("删除这条记录？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // One confirm click both dismisses the dialog and calls onConfirm exactly once.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, clicks.size());
        assertEquals("confirm", clicks.get(0));
    }

    @Test
    public void emptyTextsHideTheirButtonTheDividerAndTheTitle() {
        CommonAlertDialog dialog = newDialog();
        // The cancel text is empty, so only the confirm button remains, which also takes away the
        // divider.
        dialog.customShow("只有一个按钮", "", "知道了");
        ShadowLooper.idleMainLooper();

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("知道了", confirm.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.view_divider).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void secondCustomShowOnTheSameDialogShowsTheNewTexts() {
        CommonAlertDialog dialog = newDialog();
        dialog.customShow("删除这条记录？", "取消", "删除");
        ShadowLooper.idleMainLooper();
        // The first showing ends with a cancel click. The same dialog object is then shown again
        // with four texts, and the title that was hidden before must come back.
        dialog.findViewById(R.id.btn_cancel).performClick();

        dialog.customShow("下载", "下载离线包？", "", "好的");
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals("下载", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下载离线包？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("好的", ((Button) dialog.findViewById(R.id.btn_confirm)).getText().toString());
    }
}
