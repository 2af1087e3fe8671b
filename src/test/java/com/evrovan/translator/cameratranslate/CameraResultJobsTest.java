/*
 * Drives the camera-translation pages end to end under Robolectric with native graphics. Each test
 * builds CameraActivity, taps a mode tab by its shown label, and feeds a JPEG in one of two ways:
 * through the album picker in pick, or through the shadowed shutter in PhotoCamera. It then
 * follows the result into history, contrast, keywords, the dish album, sharing and word-click
 * pages. Robolectric only records the activities the code starts, so open() builds each next page
 * from the recorded intent. photo() draws text at fixed picture coordinates that the touch tests
 * aim at. waitUntil polls a condition, and idle advances the main looper's clock.
 */
package com.evrovan.translator.cameratranslate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.cameratranslate.activity.CameraActivity;
import com.evrovan.translator.cameratranslate.fragment.ErasePicDataAdapter;
import com.evrovan.translator.cameratranslate.view.EraseResultBottomDialog;
import com.evrovan.translator.cameratranslate.wordclick.WordClickView;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.evrovan.translator.wordbookv2.WordBookActivity;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;
import com.evrovan.translator.profile.feedback.FeedbackActivity;

import app.camera.history.adapter.HistoryAdapter;
import app.camera.history.dao.HistoryDao;
import app.db.reviewword.WordBookTable;
import app.db.reviewword.WordTable;
import app.ui.ClickThrottle;
import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera translation of a photo that the gallery hands back, through the stand-in (which reads the
 * photo with tesseract), and the pages opened from its result: the camera
 * screen opens, the user taps a mode tab and the album button, and the picker returns a content://
 * uri of a white picture with two lines of printed English.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraResultJobsTest {

    /**
     * photo() draws these two lines at baselines y=150 and y=260. The tap and smear tests aim at
     * y=137 in picture units, which lies within the letters of the first line.
     */
    static final String[] TEXT = {"Good morning", "Fresh apple pie"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by pick or directly by a test. shown() reads views from it, so it must be set before
     * shown is called.
     */
    private CameraActivity camera;

    @Before
    public void agreedAndGranted() {
        // Runs before each test, so every CameraActivity built later finds both privacy-protocol
        // flags set and the camera and storage permissions granted.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 通用: the photo comes back with each line's translation written over it, and the result bar shows. */
    @Test
    public void photoShowsTranslatedOverlay() throws Exception {
        pick("通用", TEXT);
        waitUntil(() -> shown(R.id.tv_show_pic_text));
        // The erase button is shown together with the result text.
        assertTrue(shown(R.id.tv_erase_picture));
        Bitmap shown = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.iv_show_pic)).getDrawable()).getBitmap();
        // Reads the shown bitmap at (64,118), inside the first line's area of the 720x400 photo,
        // whose text starts at x=60 on baseline 150. White paper (blue 255) and black ink (red 0)
        // both fail the check, so a pass means a coloured overlay lies there.
        int overlay = shown.getPixel(64, 118);
        assertTrue("no translation over the first line", Color.blue(overlay) < 235 && Color.red(overlay) > 230);
        save(camera, "d1-result");
    }

    /** 涂抹: the finger smears over the first line, 翻译 sends that region, and its translation shows in the bottom sheet. */
    @Test
    public void smearedLineTranslatesInSheet() throws Exception {
        pick("涂抹", TEXT);
        // The smear view is added to this wrapper, so a child appearing means the picture is ready
        // to be touched.
        waitUntil(() -> ((ViewGroup) camera.findViewById(R.id.fl_erase_pic_eraview_wrapper)).getChildCount() > 0);
        View picture = ((ViewGroup) camera.findViewById(R.id.fl_erase_pic_eraview_wrapper)).getChildAt(0);
        // Assumes the picture is fitted and centred in the view, so the scale is the smaller of
        // the two ratios. For example, a 720x1000 view gives min(1.0, 2.5) = 1.0.
        float scale = Math.min(picture.getWidth() / 720f, picture.getHeight() / 400f);
        // Adds the letterbox offset to row 137 of the picture. With height 1000 and scale 1, this
        // gives (1000-400)/2 + 137 = 437.
        float top = (picture.getHeight() - 400 * scale) / 2 + 137 * scale;
        long now = SystemClock.uptimeMillis();
        // Every event shares the down time `now`, while event times grow with x so the moves are
        // spaced apart. The stroke runs from x=40 to x=420 in picture units, across the first
        // line.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40 * scale, top, 0));
        for (int x = 60; x <= 420; x += 30) {
            picture.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x * scale, top, 0));
        }
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 420 * scale, top, 0));
        idle(500);
        Screens.tap(camera.findViewById(R.id.tv_erase_trans));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EraseResultBottomDialog);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rlEraseResult);
        // Checks the adapter's data before the rows are laid out. The wait that follows checks the
        // drawn rows.
        WordBean row = ((ErasePicDataAdapter) rows.getAdapter()).getBeans().get(0);
        // In these tests a translation comes back as the target code in brackets followed by the
        // source text.
        assertEquals("[zh-CHS] Good morning", row.getTranslateText());
        waitUntil(() -> rows.getChildCount() > 0);
        assertTrue(texts(rows), texts(rows).contains("[zh-CHS] Good morning"));
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "d2-sheet");
    }

    /** Share composes the picture (original with translation), shows it in the share panel, and sends it to WeChat. */
    @Test
    public void shareComposesPicture() throws Exception {
        // Installs a package with this name and a single signature on the shadow package manager
        // before the camera page is built, so it is present when sharing starts.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        pick("通用", TEXT);
        waitUntil(() -> shown(R.id.iv_share_picture));
        Screens.tap(camera.findViewById(R.id.iv_share_picture));
        idle(1000);
        // The most recent dialog is the share panel opened by the tap.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ImageView composed = panel.findViewById(R.id.iv_thumbnail);
        Bitmap picture = ((BitmapDrawable) composed.getDrawable()).getBitmap();
        // Taller than the 400 px photo, so the composed picture holds more than the original
        // picture alone.
        assertTrue(picture.getHeight() > 400);
        save(panel.getWindow().getDecorView(), "d9-share");
        panel.findViewById(R.id.share_wx).performClick();
        idle(1000);
        // The extras of the started activity carry the saved image's path and thumbnail bytes.
        // Decoding the file at that path must give the same height as the panel's picture.
        Bundle sent = shadowOf(app).getNextStartedActivity().getExtras();
        Bitmap shared = android.graphics.BitmapFactory.decodeFile(sent.getString("_wximageobject_imagePath"));
        assertEquals(picture.getHeight(), shared.getHeight());
        assertTrue(sent.getByteArray("_wxobject_thumbdata").length > 0);
    }

    /** The translated photo lands in history: the list shows it, its detail pages it, delete removes it. */
    @Test
    public void translatedPhotoLandsInHistory() throws Exception {
        Activity list = historyOf(TEXT);
        RecyclerView grid = list.findViewById(R.id.rlHistory);
        waitUntil(() -> grid.getChildCount() > 0);
        save(list, "d8-list");
        // One photo was translated, so there is one history record.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Activity detail = open(shadowOf(app).getNextStartedActivity());
        save(detail, "d8-detail");
        // The pager title reads page 1 of 1 record.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.thdTitle)).getText().toString());
        // lastTriggerTime is static, so it carries over from earlier clicks and earlier tests. It
        // is set to zero before each click that must take effect.
        ClickThrottle.lastTriggerTime = 0;
        detail.findViewById(R.id.thdDel).performClick();
        idle(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.save(confirm.getWindow().getDecorView(), "d8-confirm");
        // The whole dialog text, one line per shown TextView: the question first, then the two
        // buttons.
        assertEquals("确认删除这1条拍照记录\n取消\n删除\n", texts(confirm.getWindow().getDecorView()));
        // Rejecting first closes the dialog, but the page, its title and the stored record all
        // stay.
        Screens.tap(confirm.findViewById(R.id.qwea_bt_dialog_reject));
        assertFalse(confirm.isShowing());
        assertFalse(detail.isFinishing());
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.thdTitle)).getText().toString());
        assertEquals(1, HistoryDao.Companion.getInstance().getAll().size());
        ClickThrottle.lastTriggerTime = 0;
        detail.findViewById(R.id.thdDel).performClick();
        idle(500);
        // Accepting deletes the only record. The detail page then finishes and the store is empty.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.qwea_bt_dialog_accept));
        waitUntil(detail::isFinishing);
        assertEquals(0, HistoryDao.Companion.getInstance().getAll().size());
    }

    /** A tap on the detail's guide turns to the original picture, and the 原图 tab lights with it. */
    @Test
    public void historyGuideTapLightsShownPicture() throws Exception {
        // With this flag false, the detail page is expected to show its guide, as the assertion
        // below checks.
        PreferenceManager.getInstance().putBoolean("TRANS_HISTORY_DETAIL_GUIDE", false);
        Activity list = historyOf(TEXT);
        RecyclerView grid = list.findViewById(R.id.rlHistory);
        waitUntil(() -> grid.getChildCount() > 0);
        ClickThrottle.lastTriggerTime = 0;
        Screens.tap(grid.getChildAt(0));
        Activity detail = open(shadowOf(app).getNextStartedActivity());
        View guide = detail.findViewById(R.id.thdGuide);
        assertTrue(guide.isShown());
        Screens.tap(guide);
        idle(300);
        assertTrue("the original picture is not shown", detail.findViewById(R.id.img2).isShown());
        int selected = detail.getResources().getColor(R.color.tab_selected_text_color);
        // After the tap, only the origin tab carries the selected colour.
        assertEquals(selected, ((TextView) detail.findViewById(R.id.thdOrigin)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) detail.findViewById(R.id.thdTrans)).getCurrentTextColor());
    }

    /** The list's 删除: after 取消 the rows stay selected, and 删除 then deletes them: one row, then all by 全选. */
    @Test
    public void historyListDeletesSelectionAfterCancel() throws Exception {
        // Three photos with 2, 1 and 3 lines. pick builds each photo's content URI from its line
        // count, giving .../102, .../101 and .../103.
        Activity list = historyOf(TEXT, new String[] {"Warm bread"}, new String[] {"Hot tea", "Cold milk", "Green salad"});
        RecyclerView grid = list.findViewById(R.id.rlHistory);
        TextView title = list.findViewById(R.id.thEditTitle);
        waitUntil(() -> grid.getChildCount() == 3);
        // Id of the first row taken before deletion, used later to prove this exact record is
        // gone.
        Long first = ((HistoryAdapter) grid.getAdapter()).getItems().get(0).getId();
        // Enters edit mode, then selects the first row.
        Screens.tap(list.findViewById(R.id.thEdit));
        Screens.tap(grid.getChildAt(0));
        idle(300);
        deleteAfterCancel(list, "确认删除这1条拍照记录");
        waitUntil(() -> grid.getChildCount() == 2);
        save(list, "d8-list-one-deleted");
        assertEquals(2, HistoryDao.Companion.getInstance().getAll().size());
        assertFalse(HistoryDao.Companion.getInstance().getAll().stream().anyMatch(record -> first.equals(record.getId())));
        Screens.tap(list.findViewById(R.id.thEdit));
        // Selects the two rows left, so the title reads 已选(2).
        Screens.tap(list.findViewById(R.id.thAllSelect));
        assertEquals("已选(2)", title.getText().toString());
        deleteAfterCancel(list, "确认删除全部拍照翻译记录");
        assertTrue(list.findViewById(R.id.thNoRecord).isShown());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, HistoryDao.Companion.getInstance().getAll().size());
    }

    /** From an empty history, each photo translated in 通用, then the camera's 历史 list opened. */
    private Activity historyOf(String[]... photos) throws Exception {
        // Clears stored records first, so the counts in each test start from zero.
        HistoryDao.Companion.getInstance().clearAll();
        for (String[] lines : photos) {
            pick("通用", lines);
            // Each photo must finish translating before the next pick replaces camera.
            waitUntil(() -> shown(R.id.tv_show_pic_text));
        }
        // Goes back to the camera page. There, iv_album (not the ivTakepicAlbum that pick uses)
        // starts the history list.
        Screens.tap(camera.findViewById(R.id.titleback_contr));
        idle(1000);
        Screens.tap(camera.findViewById(R.id.iv_album));
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** 删除, 取消 (the selection still reads on the bar), then 删除 again and its confirm. */
    private static void deleteAfterCancel(Activity list, String question) throws Exception {
        // Title read before the cancel and compared after it, to show the selection survived.
        String selected = ((TextView) list.findViewById(R.id.thEditTitle)).getText().toString();
        Screens.tap(list.findViewById(R.id.thDel));
        idle(300);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.qwea_bt_dialog_reject));
        assertEquals(selected, ((TextView) list.findViewById(R.id.thEditTitle)).getText().toString());
        save(list, "d8-list-after-cancel");
        Screens.tap(list.findViewById(R.id.thDel));
        idle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Checks only the question, as the first line of the dialog text.
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).startsWith(question + "\n"));
        Screens.tap(confirm.findViewById(R.id.qwea_bt_dialog_accept));
        idle(500);
    }

    /** 逐句对照 lists the sentence pairs; editing the text and translating again changes the pair; compare shows both pictures. */
    @Test
    public void contrastListsEditsAndCompares() throws Exception {
        pick("通用", TEXT);
        waitUntil(() -> shown(R.id.tv_show_pic_text));
        // Tapping the result text starts the contrast page.
        Screens.tap(camera.findViewById(R.id.tv_show_pic_text));
        Activity contrast = open(shadowOf(app).getNextStartedActivity());
        RecyclerView pairs = contrast.findViewById(R.id.content_rv);
        waitUntil(() -> pairs.getChildCount() == 2);
        assertTrue(texts(pairs).contains("[zh-CHS] Fresh apple pie"));
        save(contrast, "d6-pairs");

        ClickThrottle.lastTriggerTime = 0;
        contrast.findViewById(R.id.edit_text).performClick();
        // The edit page is started for a result. The test builds that page itself and hands its
        // result back through receiveResult, because Robolectric does not pass results between
        // activities built separately.
        ShadowActivity.IntentForResult editing = shadowOf(contrast).getNextStartedActivityForResult();
        // The new source keeps the second line and changes only the first, so only the first pair
        // should change.
        Activity edit = open(editing.intent);
        ((TextView) edit.findViewById(R.id.et_source_text)).setText("Good evening\nFresh apple pie");
        edit.findViewById(R.id.btn_done).performClick();
        waitUntil(edit::isFinishing);
        shadowOf(contrast).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Waits for the edited source text first, then checks its translation in the same rows.
        waitUntil(() -> texts(pairs).contains("Good evening"));
        assertTrue(texts(pairs), texts(pairs).contains("[zh-CHS] Good evening"));

        // Tapping the contrast view starts the page that shows both pictures.
        contrast.findViewById(R.id.contrast_pic_contrast_view).performClick();
        Activity compare = open(shadowOf(app).getNextStartedActivity());
        save(compare, "d6-compare");
        assertNotNull(((ImageView) compare.findViewById(R.id.iv_origin)).getDrawable());
        assertNotNull(((ImageView) compare.findViewById(R.id.iv_translated)).getDrawable());
    }

    /** The photo's keywords list; a signed-in user adds one to the wordbook, and the tip opens the wordbook. */
    @Test
    public void keywordsListAndOpenWordbook() throws Exception {
        // Sets the signed-in flag and saves a default wordbook with id 1 before the camera opens.
        // The add step below runs against them.
        PreferenceManager.getInstance().putBoolean("is_weixin_login", true);
        WordBookBean book = new WordBookBean();
        book.setId(1);
        book.setBookname("我的单词本");
        book.setDefaultbook(1);
        WordBookTable.Companion.save(book);
        pick("通用", TEXT);
        waitUntil(() -> shown(R.id.tv_show_pic_text));
        Screens.tap(camera.findViewById(R.id.tv_show_pic_text));
        Activity contrast = open(shadowOf(app).getNextStartedActivity());
        ClickThrottle.lastTriggerTime = 0;
        contrast.findViewById(R.id.jump_keywords).performClick();
        Activity keywords = open(shadowOf(app).getNextStartedActivity());
        RecyclerView rows = keywords.findViewById(R.id.keyWordRv);
        waitUntil(() -> rows.getChildCount() > 0);
        save(keywords, "d7-keywords");
        // morning is expected as a keyword of Good morning.
        assertTrue(texts(rows), texts(rows).contains("morning"));
        // The first row's wordbook control adds its word. The wait then looks for the success
        // view, whose open button starts WordBookActivity.
        rows.getChildAt(0).findViewById(R.id.trans_book_wrapper).performClick();
        waitUntil(() -> keywords.findViewById(R.id.view_fy_collect_success_open_iv) != null);
        save(keywords, "d7-collected");
        ClickThrottle.lastTriggerTime = 0;
        keywords.findViewById(R.id.view_fy_collect_success_open_iv).performClick();
        assertEquals(WordBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 菜单: a menu photo gives dish rows (each line a dish) and the dish entry opens the dish album. */
    @Test
    public void menuPhotoOpensDishAlbum() throws Exception {
        pick("菜单", TEXT);
        // menu_view is shown once the dish rows are ready, and tapping it starts the dish album.
        waitUntil(() -> shown(R.id.menu_view));
        save(camera, "d4-menu");
        Screens.tap(camera.findViewById(R.id.menu_view));
        Activity album = open(shadowOf(app).getNextStartedActivity());
        idle(1000);
        save(album, "d4-album");
        // In this mode each printed line is a dish, so the album lists the second line's text.
        assertTrue(texts(album.getWindow().getDecorView()), texts(album.getWindow().getDecorView()).contains("Fresh apple pie"));
        ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        idle(1000);
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits until the image view holds a BitmapDrawable, not just any drawable.
        waitUntil(() -> ((ImageView) preview.findViewById(R.id.single_dish_image)).getDrawable() instanceof BitmapDrawable);
        save(preview, "d4-preview");
        assertTrue(texts(preview), texts(preview).contains("Good morning"));
        // At least 500 px wide in a 360dp xhdpi window of 720 px, so the image takes up most of
        // the width.
        assertTrue(preview.findViewById(R.id.single_dish_image).getWidth() >= 500);
    }

    /** A photo with no text gets the code's "no text found" message. */
    @Test
    public void blankPhotoSaysNoText() throws Exception {
        // With no lines, this is a blank white 720x400 JPEG at URI .../100.
        pick("通用");
        // The message is searched for as a DialogFragment inside a fragment's child manager; see
        // dialogFragment.
        waitUntil(() -> dialogFragment(camera) != null);
        Dialog dialog = dialogFragment(camera).getDialog();
        save(dialog.getWindow().getDecorView(), "no-text");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("未检测到文字"));
    }

    /** 通用 from the shutter: the taken picture gives way to the translated result. */
    @Test
    @Config(shadows = CameraResultJobsTest.PhotoCamera.class)
    public void shutterPictureGivesWayToResult() throws Exception {
        // Read by PhotoCamera.takePicture, so it must be set before the shutter is tapped.
        PhotoCamera.jpeg = photo(TEXT);
        // A back camera with orientation 90, registered at index 0 before the activity opens the
        // camera.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        idle(1000);
        // Robolectric creates no surface for the preview, so the listener is called directly with
        // a new SurfaceTexture and the view's size.
        android.view.TextureView preview = textureView(camera.getWindow().getDecorView());
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), preview.getWidth(), preview.getHeight());
        idle(1000);
        ClickThrottle.lastTriggerTime = 0;
        Screens.tap(camera.findViewById(R.id.ivTakepicButton));
        waitUntil(() -> shown(R.id.tv_show_pic_text));
        save(camera, "d1-shutter");
        // The captured-picture view is hidden once the result shows.
        assertFalse(shown(R.id.camera_taken_image_view));
    }

    /**
     * 点词: a tap on a word of the photo, once its words are marked, opens the popup with the word's entry; a tap
     * on another word above the popup shows that word's entry; pulled down, the popup comes back for the next word.
     */
    @Test
    public void tappedWordShowsEntry() throws Exception {
        pick("点词", TEXT);
        waitUntil(() -> camera.findViewById(R.id.wcvWordClickView) != null
                && ((WordClickView) camera.findViewById(R.id.wcvWordClickView)).getData() != null);
        View words = camera.findViewById(R.id.wcvWordClickView);
        float scale = Math.min(words.getWidth() / 720f, words.getHeight() / 400f);
        float y = (words.getHeight() - 400 * scale) / 2 + 137 * scale;
        ViewGroup popup = camera.findViewById(R.id.wordClickDictLayout);
        // A tap at x=250 in picture units, which is inside morning on the first line. finger turns
        // one point given twice into DOWN then UP.
        finger(words, 250 * scale, y, 250 * scale, y);
        waitUntil(() -> texts(popup).contains("[zh-CHS] morning"));
        save(camera, "d5-word");
        // The entry fills more than half of the popup's height.
        assertTrue(popup.getChildAt(0).getHeight() > popup.getHeight() / 2);

        // x=110 lands on Good, the first word of the line.
        finger(words, 110 * scale, y, 110 * scale, y);
        waitUntil(() -> texts(popup).contains("[zh-CHS] Good"));
        save(camera, "d5-second-word");

        // The entry's visible rect is in window coordinates, and finger offsets by the decor
        // view's location. The drag goes from just below the entry's top to its bottom in four
        // points.
        Rect entry = new Rect();
        popup.getChildAt(0).getGlobalVisibleRect(entry);
        finger(camera.getWindow().getDecorView(), entry.centerX(), entry.top + 20, entry.centerX(), entry.top + 200,
                entry.centerX(), entry.bottom - 20, entry.centerX(), entry.bottom);
        idle(500);
        save(camera, "d5-pulled-down"); // a frame drawn: the popup's scroll moves on as it draws
        // Pulled down out of sight, the entry has no visible rect left.
        assertFalse(popup.getChildAt(0).getGlobalVisibleRect(entry));
        finger(words, 250 * scale, y, 250 * scale, y);
        waitUntil(() -> texts(popup).contains("[zh-CHS] morning"));
        save(camera, "d5-next-word");
        // The next tapped word brings the entry back into view.
        assertTrue(popup.getChildAt(0).getGlobalVisibleRect(entry));
    }

    /** The camera page's 返回 at the top left closes the camera. */
    @Test
    public void backClosesCamera() throws Exception {
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        idle(1000);
        save(camera, "back");
        ClickThrottle.lastTriggerTime = 0;
        Screens.tap(camera.findViewById(R.id.btn_top_bar_back));
        // The back button finishes the camera page at once.
        assertTrue(camera.isFinishing());
    }

    /** A finger picks both languages on the bar; once the chooser closes, both names read on the dark bar (light text). */
    @Test
    public void pickedLanguagesReadOnBar() throws Exception {
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        idle(1000);
        // Pairs each TextView on the bar with the language name to pick for it.
        int[] bar = {R.id.tv_from_lan, R.id.tv_to_lan};
        String[] picks = {"英语", "中文"};
        for (int i = 0; i < bar.length; i++) {
            TextView name = camera.findViewById(bar[i]);
            Screens.tap(name);
            idle(1000);
            // lan_layout holds the chooser, and the language is found there by its shown name.
            Screens.tap(find(camera.findViewById(R.id.lan_layout), picks[i]));
            idle(1000);
            assertEquals(picks[i], name.getText().toString());
            assertTrue(name.isShown());
            int colour = name.getCurrentTextColor();
            // All three channels above 200 means light text.
            assertTrue(picks[i] + " is dark on the bar: " + Integer.toHexString(colour), Color.red(colour) > 200 && Color.green(colour) > 200 && Color.blue(colour) > 200);
        }
        Screens.save(camera, "camera-bar-picked");
    }

    /** In 点词 and 菜单 the top keeps its room: 闪光 turns the flash on or off (the camera stays open), 返回 still closes. */
    @Test
    public void flashAnswersInWordAndMenuModes() throws Exception {
        // A default CameraInfo registered at index 0, so the camera page has a camera to open.
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        idle(1000);
        android.view.TextureView preview = textureView(camera.getWindow().getDecorView());
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), preview.getWidth(), preview.getHeight());
        idle(1000);
        for (String mode : new String[] {"点词", "菜单"}) {
            // find returns the label, so the tap goes to its parent, as in pick.
            Screens.tap((View) find(camera.findViewById(R.id.rtlBottomTab), mode).getParent());
            idle(1000);
            save(camera, "flash-" + mode);
            ImageView flash = camera.findViewById(R.id.iv_take_pic_flash);
            // Resource id the flash drawable was made from, compared after the tap to show the
            // icon changed.
            int icon = shadowOf(flash.getDrawable()).getCreatedFromResId();
            ClickThrottle.lastTriggerTime = 0;
            Screens.tap(flash);
            idle(300);
            assertFalse(camera.isFinishing());
            assertNotEquals(icon, shadowOf(flash.getDrawable()).getCreatedFromResId());
        }
        ClickThrottle.lastTriggerTime = 0;
        Screens.tap(camera.findViewById(R.id.btn_top_bar_back));
        assertTrue(camera.isFinishing());
    }

    /** 点词: the page's top-right control opens the feedback form; 加入单词本 (the words) adds the word to the wordbook. */
    @Test
    public void wordPageFeedbackAndAddToWordbook() throws Exception {
        // Signed in, with the word table emptied, so the later query can only find the word this
        // test adds.
        PreferenceManager.getInstance().putBoolean("is_weixin_login", true);
        WordTable.Companion.clearTable();
        pick("点词", TEXT);
        waitUntil(() -> camera.findViewById(R.id.wcvWordClickView) != null
                && ((WordClickView) camera.findViewById(R.id.wcvWordClickView)).getData() != null);
        save(camera, "d5-word-page");
        Screens.tap(camera.findViewById(R.id.ivWordClickFeedBack));
        // The feedback control starts FeedbackActivity directly, with no dialog in between.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View words = camera.findViewById(R.id.wcvWordClickView);
        float scale = Math.min(words.getWidth() / 720f, words.getHeight() / 400f);
        float y = (words.getHeight() - 400 * scale) / 2 + 137 * scale;
        ViewGroup popup = camera.findViewById(R.id.wordClickDictLayout);
        finger(words, 250 * scale, y, 250 * scale, y);
        waitUntil(() -> texts(popup).contains("[zh-CHS] morning"));
        save(camera, "d5-word-popup"); // a frame drawn: the popup's scroll moves on as it draws
        // Taps the popup's label, found by its text.
        Screens.tap(find(popup, "加入单词本"));
        // Waits both for the stored word and for the popup's changed label.
        waitUntil(() -> WordTable.Companion.queryAll().stream().anyMatch(word -> "morning".equals(word.getWord())));
        waitUntil(() -> texts(popup).contains("已加入单词本"));
        save(camera, "d5-word-added");
    }

    /** 看示例 on the camera page translates the sample picture's line. */
    @Test
    public void sampleIsTranslated() throws Exception {
        // With this flag false, the sample button is expected to show.
        PreferenceManager.getInstance().putBoolean("CAMERA_SAMPLE_SHOWN", false);
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        waitUntil(() -> shown(R.id.iv_sample));
        save(camera, "d1-camera");
        Screens.tap(camera.findViewById(R.id.iv_sample));
        waitUntil(() -> shown(R.id.tv_show_pic_text));
        save(camera, "d1-sample");
        Screens.tap(camera.findViewById(R.id.tv_show_pic_text));
        RecyclerView pairs = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.content_rv);
        waitUntil(() -> pairs.getChildCount() > 0);
        assertTrue(texts(pairs), texts(pairs).contains("[zh-CHS] Have a nice day"));
    }

    /** The device's camera: its picture is the photo the test gives. */
    @Implements(android.hardware.Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates shadow instances itself. Must be set before the
         * activity takes a picture.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                                   android.hardware.Camera.PictureCallback picture) {
            // Passes the JPEG straight to the picture callback with a null camera. The shutter and
            // raw callbacks are never called.
            picture.onPictureTaken(jpeg, null);
        }
    }

    /**
     * Builds a new CameraActivity, taps the tab labelled mode, and registers a JPEG of the given
     * lines under a content URI. It then taps the album button, checks that an ACTION_PICK was
     * started for a result, and answers it with RESULT_OK and that URI.
     */
    private void pick(String mode, String... lines) throws Exception {
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        idle(1000);
        View tab = find(camera.findViewById(R.id.rtlBottomTab), mode);
        assertNotNull("no tab " + mode, tab);
        // find returns the label's TextView, and the tap goes to its parent.
        Screens.tap((View) tab.getParent());
        idle(1000);
        // The URI number is 100 plus the line count: TEXT gives .../102 and a call with no lines
        // gives .../100.
        Uri uri = Uri.parse("content://media/external/images/media/" + (100 + lines.length));
        byte[] jpeg = photo(lines);
        // The supplier returns a new stream on each call, so the photo can be opened more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
        Screens.tap(camera.findViewById(R.id.ivTakepicAlbum));
        idle(300);
        ShadowActivity.IntentForResult picker = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle(300);
    }

    /** A finger through the window: down at the first point (in the view's own coordinates), moves, up at the last. */
    private static void finger(View view, float... xy) {
        // The x,y pairs are view-local. Adding the view's window location turns them into root
        // coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // i steps by 2, so the first pair is DOWN, the last is UP and any pairs between are
            // MOVE. A single pair gives only DOWN. Event times are 20 ms times i apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20L * i, action, at[0] + xy[i], at[1] + xy[i + 1], 0));
        }
        idle(300);
    }

    /**
     * Fails if nothing was started. Otherwise it builds and sets up the activity class named in
     * the intent, using that intent, then runs the looper for one second.
     */
    private static Activity open(Intent intent) throws Exception {
        assertNotNull("nothing was opened", intent);
        // asSubclass throws if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(1000);
        return activity;
    }

    /** A white picture with the lines in black, as a camera would give it (JPEG). */
    static byte[] photo(String... lines) {
        // 720x400 ARGB. Lines are drawn at x=60 with baselines 150, 260 and 370, so a fourth
        // line's baseline at 480 would fall below the picture.
        Bitmap bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 150 + 110 * i, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * False for missing views as well as hidden ones. isShown also needs every ancestor to be
     * visible.
     */
    private boolean shown(int id) {
        View view = camera.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Looks only one level deep, in the child managers of the activity's fragments. Returns the
     * first DialogFragment whose dialog exists, or null.
     */
    static DialogFragment dialogFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment && ((DialogFragment) child).getDialog() != null) {
                    return (DialogFragment) child;
                }
            }
        }
        return null;
    }

    /** The camera's preview under root. */
    static android.view.TextureView textureView(View root) {
        if (root instanceof android.view.TextureView) {
            return (android.view.TextureView) root;
        }
        // Depth-first, returning the first match in child order. The loop condition also serves as
        // the ViewGroup check.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            android.view.TextureView found = textureView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root whose text is the given text. */
    static View find(View root, String text) {
        // contentEquals compares the CharSequence by content, so styled text matches too. The
        // match must be exact, not a substring.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under root, one line each. */
    static String texts(View root) {
        StringBuilder all = new StringBuilder();
        // Hidden TextViews are skipped. A hidden ViewGroup is still walked, but isShown is false
        // for everything inside it, so it adds nothing.
        if (root instanceof TextView && root.isShown()) {
            all.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Waits for the stand-in's answer until done, the main looper's clock kept in step with real
     * time (the pages' 12 s timeouts run on it).
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Fails with timed out if done never holds within Screens.waitFor. The extra idle then
        // runs work posted after the condition became true.
        assertTrue("timed out", Screens.waitFor(done, 200, 100));
        idle(500);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs the tasks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    /** A picture of what the user sees, in target/ (looked at by hand, not asserted). */
    static void save(View root, String name) throws Exception {
        // At least 1x1 because Bitmap.createBitmap rejects zero sizes, as with a view not yet laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/camera-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
