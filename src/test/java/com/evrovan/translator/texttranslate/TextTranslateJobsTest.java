package com.evrovan.translator.texttranslate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravo.audio.player.view.AudioView;
import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;
import com.evrovan.translator.wordbook.bean.WordItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dict.offline.db.DictDao;
import app.history.adapter.HistoryAdapter;
import app.dict.offline.bean.OfflineDictBean;
import app.media.audio.player.bean.AudioBean;
import app.ui.ClickThrottle;
import app.ui.domain.DomainSwitcher;
import app.voice.event.AudioErrorEvent;
import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text translation from home, run as the user does: tap the input box, type,
 * Enter; the stand-in answers. With -Dapp.pngdir each test saves a PNG of what it ends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextTranslateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
        // The first word page asks once which exam dictionaries to show: skipped, so the PNGs show the pages.
        PreferenceManager.getInstance().putBoolean("SHOW_FIRST_DICT_DIALOG", false);
        // Words looked up here are not collected into the word book that later test classes read.
        PreferenceManager.getInstance().putBoolean("auto_collect", false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Pages a test opened; their windows are closed after it. */
    private static final List<Activity> opened = new ArrayList<>();

    /**
     * The chosen domain is a static of the process: the next test starts from 通用 again. The text
     * page's keyboard-height listener reads the application at each layout, and a reply that comes
     * in late would lay the page out again while the next test sets its application up, so the
     * pages' windows are closed.
     */
    @After
    public void generalDomain() {
        DomainSwitcher.setDomain(0);
        for (Activity activity : opened) {
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            }
        }
        opened.clear();
    }

    /** A sentence opens the sentence page with its translation and keywords. */
    @Test
    public void sentenceShowsTranslationAndKeywords() throws Exception {
        Activity page = translate(textPage(), "How are you today?");
        assertEquals("[zh-CHS] How are you today?", text(page, R.id.translated_text));
        assertEquals("today", text(page, R.id.keyStr));
        Screens.save(page, "text_sentence");
    }

    /** The keyboard's search key, an editor action without a key event, translates as Enter does. */
    @Test
    public void keyboardSearchKeyTranslates() throws Exception {
        Activity page = textPage();
        EditText edit = page.findViewById(R.id.text_translating_edit);
        edit.setText("How are you today?");
        idle();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        waitFor(() -> shown(page, R.id.translated_text) != null
                && text(page, R.id.translated_edit).equals("How are you today?"));
        assertEquals("[zh-CHS] How are you today?", text(page, R.id.translated_text));
    }

    /**
     * Enter on an empty box searches the hot word home showed; a page opened with no hot word
     * asks for input.
     */
    @Test
    public void emptyBoxSearchesHotWordOrAsksForInput() throws Exception {
        TranslateActivity page = (TranslateActivity) textPage();
        String hotWord = page.getHotKey().query;
        enter(page);
        waitFor(() -> shown(page, R.id.translated_edit) != null && text(page, R.id.translated_edit).equals(hotWord));
        Screens.save(page, "text_empty_hotword");
        NormalStackTranslateActivity.Companion.jumpToTranslator(app, new JumpTranslateInfo("en", "zh-CHS", 1, "", "", false));
        enter(open(shadowOf(app).getNextStartedActivity(), NormalStackTranslateActivity.class));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** A misspelt word gets the spelling check and the suggestion it leads to. */
    @Test
    public void misspeltWordGetsSpellingCheckAndSuggestion() throws Exception {
        Activity page = textPage();
        ((EditText) page.findViewById(R.id.text_translating_edit)).setText("helo");
        waitFor(() -> shown(page, R.id.tv_word_qc) != null && shown(page, R.id.title) != null);
        assertEquals("hello", text(page, R.id.title));
        Screens.save(page, "text_helo_suggest");
    }

    /** The history holds both queries, newest first; a swipe opens a row's menu, whose delete removes it. */
    @Test
    public void historyHoldsQueriesAndSwipeDeletes() throws Exception {
        // A new user's history: the app's database helper outlives a test, and earlier classes' queries stay in it.
        WordHistoryTable.delAllList();
        Activity page = textPage();
        translate(page, "hello");
        translate(page, "How are you today?");
        // Each query is stored on a pool thread, and a row is deleted by its place in the stored
        // list: the history is opened once both are stored, as a user's next look finds them.
        waitFor(() -> stored().indexOf("How are you today?") == 0 && stored().indexOf("hello") == 1);
        shown(page, R.id.translated_edit).performClick();
        idle();
        ((EditText) page.findViewById(R.id.text_translating_edit)).setText("");
        RecyclerView history = page.findViewById(R.id.text_translating_history);
        waitFor(() -> history.isShown() && history.getChildCount() >= 2);
        assertEquals("How are you today?", title(history, 0));
        assertEquals("hello", title(history, 1));
        int rows = history.getAdapter().getItemCount();
        View row = history.getChildAt(1);
        swipeLeft(row);
        assertTrue(row.getScrollX() > 0);
        Screens.save(page, "text_history_swiped");
        row.findViewById(R.id.btn_vocabulary_delete).performClick();
        assertEquals(rows - 1, history.getAdapter().getItemCount());
        assertFalse(queries(history).contains("hello"));
        // The stored row goes on a pool thread, racing the reload that the delete starts; the next
        // visit to the empty box lists the rest without it.
        waitFor(() -> !stored().contains("hello"));
        EditText edit = page.findViewById(R.id.text_translating_edit);
        edit.setText("a");
        edit.setText("");
        waitFor(() -> history.getAdapter().getItemCount() == rows - 1 && !queries(history).contains("hello")
                && history.getChildCount() == rows - 1);
        assertEquals("How are you today?", title(history, 0));
        Screens.save(page, "text_history_deleted");
    }

    /** Deleting a query's history row keeps the same text stored for another language pair. */
    @Test
    public void deletingOneLanguagePairKeepsTheOther() throws Exception {
        WordHistoryTable.delAllList();
        WordHistory chinese = new WordHistory("hello", "en", "zh-CHS", "[zh-CHS] hello", 0);
        WordHistory japanese = new WordHistory("hello", "en", "ja", "[ja] hello", 0);
        WordHistoryTable.insert(chinese, false, 0);
        WordHistoryTable.insert(japanese, false, 0);
        waitFor(() -> stored().size() == 2);
        WordHistoryTable.removeHistory(chinese);
        List<WordHistory> rows = WordHistoryTable.getWordHistoryList(false);
        assertNotNull(rows);
        assertEquals(1, rows.size());
        assertEquals("ja", rows.get(0).getTransToLanguage());
    }

    private static List<String> queries(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Object item : ((HistoryAdapter) list.getAdapter()).getItems()) {
            texts.add(((WordHistory) item).getOriginalText());
        }
        return texts;
    }

    /** The queries the history table holds, newest first. */
    private static List<String> stored() {
        List<String> texts = new ArrayList<>();
        List<WordHistory> rows = WordHistoryTable.getWordHistoryList(false);
        if (rows != null) {
            for (WordHistory row : rows) {
                texts.add(row.getOriginalText());
            }
        }
        return texts;
    }

    private static String title(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        return child == null ? "" : ((TextView) child.findViewById(R.id.title)).getText().toString();
    }

    /** 医学 in the domain sheet translates again with fr ending in _medical. */
    @Test
    public void medicalDomainSendsMedicalFr() throws Exception {
        Activity page = translate(textPage(), "How are you today?");
        shown(page, R.id.btnDomainSelection).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        File log = new File("target/server/requests.log");
        int before = read(log).length();
        sheet.findViewById(R.id.tv_medical).performClick();
        waitFor(() -> read(log).substring(before).contains("\"fr\":\"sogou-new-fanyi-app_medical\""));
        assertEquals("医学", text(page, R.id.btnDomainSelection));
        waitFor(() -> !page.findViewById(R.id.flLoadingContainer).isShown());
        assertEquals("[zh-CHS] How are you today?", text(page, R.id.translated_text));
        Screens.save(page, "text_medical");
    }

    /** A name gets an encyclopedia card under its translation. */
    @Test
    public void nameGetsEncyclopediaCard() throws Exception {
        Activity page = translate(textPage(), "Albert Einstein");
        waitFor(() -> shown(page, R.id.tv_title) != null);
        assertEquals("Albert Einstein", text(page, R.id.tv_title));
        Screens.save(page, "text_baike");
    }

    /** Full screen from the result's menu shows the result big. */
    @Test
    public void fullScreenShowsResultBig() throws Exception {
        Activity page = translate(textPage(), "How are you today?");
        menuItem(page, R.id.show_menu_item);
        Activity full = open(shadowOf(app).getNextStartedActivity(), FullActivity.class);
        TextView result = full.findViewById(R.id.full_result);
        assertEquals("[zh-CHS] How are you today?", result.getText().toString());
        assertTrue(result.getTextSize() > 60);
        Screens.save(full, "text_full");
    }

    /** With WeChat, QQ and Weibo installed the share sheet lists their four channels. */
    @Test
    public void shareSheetListsChannels() throws Exception {
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Activity page = translate(textPage(), "How are you today?");
        menuItem(page, R.id.share_menu_item);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        for (int id : new int[]{R.id.share_wx, R.id.share_wx_friend, R.id.share_qq, R.id.share_weibo}) {
            assertTrue(sheet.findViewById(id).isShown());
        }
        Screens.save(sheet.getWindow().getDecorView(), "text_share");
    }

    /** The bundled offline dictionary answers words each way. */
    @Test
    public void offlineDictionaryAnswersBothWays() throws Exception {
        OfflineDictBean hello = DictDao.queryWord("Hello", "en", "zh-CHS");
        assertEquals("你好", hello.getUsual()[0].values[0]);
        assertEquals("英[həˈləʊ]", hello.phonetic.get(0).formatBracket());
        assertEquals("apple", DictDao.queryChineseWord("苹果").getUsual()[0].values[0]);
    }

    /** A failed play toasts once, from the view whose audio failed, not from every AudioView. */
    @Test
    public void failedPlayToastsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        AudioView failed = new AudioView(activity);
        AudioView other = new AudioView(activity);
        root.addView(failed);
        root.addView(other);
        activity.setContentView(root);
        AudioBean bean = new AudioBean(null, "hello");
        failed.setAudioBean(bean);
        other.setAudioBean(new AudioBean(null, "world"));
        EventBus.getDefault().post(new AudioErrorEvent(bean));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Home → the input box → the text page. */
    private Activity textPage() {
        ActivityController<EntryActivity> home = Robolectric.buildActivity(EntryActivity.class).setup();
        // home's hot words come from the stand-in; the box is tapped once they are there
        waitFor(() -> home.get().mHomeFragment != null && home.get().mHomeFragment.getView() != null
                && home.get().mHomeFragment.getEntryFragment().hotKeyBeans != null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        ClickThrottle.lastTriggerTime = 0;
        home.get().findViewById(R.id.rl_entry).performClick();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The text page covers home, which stops as it does on a device.
        home.pause().stop();
        return open(intent, NormalStackTranslateActivity.class);
    }

    /** Types the text into the input box, presses Enter and waits for the result page. */
    private Activity translate(Activity page, String text) {
        if (!page.findViewById(R.id.text_translating_edit).isShown()) {
            shown(page, R.id.translated_edit).performClick();
            idle();
        }
        ((EditText) page.findViewById(R.id.text_translating_edit)).setText(text);
        idle();
        enter(page);
        waitFor(() -> shown(page, R.id.translated_text) != null && text(page, R.id.translated_edit).equals(text));
        return page;
    }

    private static void enter(Activity page) {
        View edit = page.findViewById(R.id.text_translating_edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private void menuItem(Activity page, int item) {
        shown(page, R.id.header_more_image).performClick();
        idle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        idle();
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float[] xs = {row.getWidth() - 10f, row.getWidth() * 0.6f, row.getWidth() * 0.2f, 10f};
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        idle();
    }

    /** The view with this id that is on screen (the hidden result pages hold the same ids). */
    private static View shown(Activity page, int id) {
        return shown(page.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity page, int id) {
        View view = shown(page, id);
        assertNotNull("nothing shown with id " + page.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The stand-in answers on OkHttp threads: give it real time while the main looper runs. */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue("the screen did not get there", Screens.waitFor(condition, 80, 500));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        opened.add(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * With no history yet the page offers the text just copied; tapped, it is
     * translated, and its history row then shows it as typed and, tapped, sends it unchanged.
     */
    @Test
    public void recentCopyOnFirstUseAndHistoryRowAsTyped() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "don't worry"));
        // A device stamps a copy with the wall clock, which the page compares; Robolectric's own clock doesn't.
        ReflectionHelpers.callInstanceMethod(clipboard.getPrimaryClipDescription(), "setTimestamp",
                ReflectionHelpers.ClassParameter.from(long.class, System.currentTimeMillis()));
        Activity page = textPage();
        waitFor(() -> shown(page, R.id.rl_recent_copy) != null);
        assertEquals("don't worry", text(page, R.id.tv_recent_copy_text));
        Screens.save(page, "text_recent_copy");
        page.findViewById(R.id.ly_recent_copy_content).performClick();
        waitFor(() -> shown(page, R.id.translated_text) != null && stored().contains("don't worry"));
        shown(page, R.id.translated_edit).performClick();
        idle();
        ((EditText) page.findViewById(R.id.text_translating_edit)).setText("");
        RecyclerView history = page.findViewById(R.id.text_translating_history);
        waitFor(() -> history.isShown() && history.getChildCount() >= 1);
        assertEquals("don't worry", title(history, 0));
        Screens.save(page, "text_history_row");
        history.getChildAt(0).findViewById(R.id.rootView).performClick();
        waitFor(() -> shown(page, R.id.translated_text) != null && text(page, R.id.translated_edit).equals("don't worry"));
        assertEquals("[zh-CHS] don't worry", text(page, R.id.translated_text));
        Screens.save(page, "text_history_as_typed");
    }

    /** A word list whose last item has no text still keeps the words the offline dictionary holds. */
    @Test
    public void offlineDictionaryKeepsWordsBeforeAnEmptyLastItem() throws Exception {
        WordItem apple = new WordItem();
        apple.setText("apple");
        apple.setTransFrom("en");
        apple.setTransTo("zh-CHS");
        WordItem empty = new WordItem();
        empty.setText("");
        empty.setTransFrom("en");
        empty.setTransTo("zh-CHS");
        List<WordItem> words = new ArrayList<>();
        words.add(apple);
        words.add(empty);
        List<WordItem> kept = DictDao.filterTranslatable(words);
        assertEquals(1, kept.size());
        assertEquals("apple", kept.get(0).getText());
    }
}
