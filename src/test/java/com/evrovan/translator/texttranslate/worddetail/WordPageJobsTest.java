package com.evrovan.translator.texttranslate.worddetail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import app.worddetail.tabs.reorder.TabOrderManager;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.texttranslate.AIComputeDespActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.result.taborder.TabOrderAdjustActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.voice.token.VoiceTokenManager;
import folder.cache.PreferenceManager;
import g.l.p.startup.AppInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The word page of text translation, from the text page and the stand-in's dictionary answer. */
@RunWith(RobolectricTestRunner.class)
public class WordPageJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
        // The first word page asks once which exam dictionaries to show; this test skips that dialog.
        PreferenceManager.getInstance().putBoolean("SHOW_FIRST_DICT_DIALOG", false);
    }

    /**
     * "hello" shows the word page with its meaning, phonetics and dictionary tabs, the voice page hidden;
     * a finger on "更多短语搭配" shows more phrases; a phrase opens its own page; on 四级, "AI计算说明 >" opens
     * the AI page, whose 返回 closes it.
     */
    @Test
    public void helloShowsWordPageAndItsDetails() throws Exception {
        Activity page = translate("hello", "en", "zh-CHS");
        List<String> tabs = tabTitles(page);
        assertEquals("常用", tabs.get(0));
        assertTrue(tabs.toString(), tabs.contains("牛津") && tabs.contains("四级"));
        assertTrue(shownText(page.getWindow().getDecorView(), "[zh-CHS] hello"));
        assertTrue(shownText(page.getWindow().getDecorView(), "英[ˈhello]"));
        assertFalse(page.findViewById(R.id.rl_content).isShown());

        // The header folds away, as under a finger's drag, so the list's rows lie in the window.
        ((AppBarLayout) page.findViewById(R.id.ll_dict_result_top)).setExpanded(false, false);
        idle(2);
        RecyclerView modules = page.findViewById(R.id.rlCommonUsedList);
        TextView more = find(modules, "更多短语搭配");
        Rect inWindow = new Rect();
        for (int i = 0; i < 20 && (more == null || !more.getGlobalVisibleRect(inWindow) || inWindow.height() < more.getHeight()); i++) {
            modules.scrollBy(0, 200);
            idle(2);
            more = find(modules, "更多短语搭配");
        }
        assertNotNull(more);
        // The looper runs in steps after the tap: the translate page's keyboard-height listener
        // (SoftBoardHeightCalculator) can lay the page out again at each layout.
        Screens.touch(more);
        idle(10);
        Screens.save(page, "b1-more-phrases");
        assertTrue(shownText(page.getWindow().getDecorView(), "hello back"));

        TextView phrase = find(page.getWindow().getDecorView(), "hello up");
        ClickableSpan[] links = ((Spanned) phrase.getText()).getSpans(0, phrase.length(), ClickableSpan.class);
        links[0].onClick(phrase);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalStackTranslateActivity.class.getName(), next.getComponent().getClassName());

        // On 四级, a finger on "AI计算说明 >" opens the AI page, and a finger on its 返回 closes it.
        // Back closes the phrases sheet first.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(3);
        RecyclerView exam = dictList(page, "四级", R.id.rlCommonUsedList);
        // The list is dragged until the link lies whole in the window.
        TextView aiLink = find(exam, "AI计算说明 >");
        Rect seen = new Rect();
        for (int i = 0; i < 20 && (aiLink == null || !aiLink.getGlobalVisibleRect(seen) || seen.height() < aiLink.getHeight()); i++) {
            exam.scrollBy(0, 200);
            idle(2);
            aiLink = find(exam, "AI计算说明 >");
        }
        Screens.touch(aiLink);
        idle(10);
        Intent explain = shadowOf(app).getNextStartedActivity();
        assertEquals(AIComputeDespActivity.class.getName(), explain.getComponent().getClassName());
        Activity ai = Robolectric.buildActivity(AIComputeDespActivity.class, explain).setup().get();
        idle(3);
        assertTrue(shownText(ai.getWindow().getDecorView(), "按四级真题统计"));
        Screens.save(ai, "b1-ai-explain");
        Screens.touch(ai.findViewById(R.id.iv_back));
        idle(3);
        assertTrue(ai.isFinishing());
    }

    /** On 常用 and on 四级 the sections keep the order of the tags above them, so each tag leads to its own section. */
    @Test
    public void dictSectionsFollowTheirTags() {
        Activity page = translate("hello", "en", "zh-CHS");
        ((AppBarLayout) page.findViewById(R.id.ll_dict_result_top)).setExpanded(false, false);
        assertSectionsFollowTags(page.findViewById(R.id.rlCommonUsedList));
        assertSectionsFollowTags(dictList(page, "四级", R.id.rlCommonUsedList));
    }

    private static void assertSectionsFollowTags(RecyclerView list) {
        idle(5);
        View dict = list;
        while (dict.findViewById(R.id.rlCommonUsedTags) == null) {
            dict = (View) dict.getParent();
        }
        RecyclerView tags = dict.findViewById(R.id.rlCommonUsedTags);
        List<?> sections = (List<?>) ((ui.list.delegate.DelegateAdapter<?>) list.getAdapter()).data;
        assertTrue(tags.isShown() && tags.getChildCount() > 1);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            String text = ((TextView) tag.findViewById(R.id.tvDictModuleTag)).getText().toString();
            assertEquals(text, ((com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean)
                    sections.get(tags.getChildAdapterPosition(tag))).getTag());
        }
    }

    /** A Chinese word gets the New Century dictionary, a Japanese word the Japanese concise one. */
    @Test
    public void chineseAndJapaneseWordsShowTheirDictionaries() {
        assertTrue(tabTitles(translate("苹果", "zh-CHS", "en")).contains("新世纪汉英"));
        Activity ja = translate("さくら", "ja", "zh-CHS");
        assertTrue(tabTitles(ja).contains("中日简明"));
        assertTrue(shownText(ja.getWindow().getDecorView(), "[zh-CHS] さくら"));
    }

    /** The dictionary tab order page lists the tabs in their stored order; 恢复默认 restores the default order. */
    @Test
    public void tabOrderPageRevertsToTheDefaultOrder() {
        TabOrderManager.INSTANCE.moveToFront("考研");
        TabOrderAdjustActivity.Companion.start(app);
        Activity page = Robolectric.buildActivity(TabOrderAdjustActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(3);
        assertTrue(shownText(page.getWindow().getDecorView(), "考研"));
        RecyclerView tabs = page.findViewById(R.id.rlAdjustModules);
        assertEquals("考研", ((TextView) tabs.getChildAt(0).findViewById(R.id.tvModuleTitle)).getText().toString());
        page.findViewById(R.id.tvRevert).performClick();
        idle(3);
        assertEquals("常用", ((TextView) tabs.getChildAt(0).findViewById(R.id.tvModuleTitle)).getText().toString());
        assertEquals(0, TabOrderManager.INSTANCE.getOrderIndex("常用"));
    }

    /** The word page's repeat player (beside 英) says "正在复读" and reads the word again after each reading, until tapped again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void repeatPlayerReadsTheWordAgain() throws Exception {
        AppInitializer.INSTANCE.initSdks();
        assertTrue(Screens.waitFor(() -> VoiceTokenManager.INSTANCE.getToken() != null));
        Activity page = translate("hello", "en", "zh-CHS");
        View repeat = page.findViewById(R.id.translate_left_repeat_1);
        assertTrue(repeat.isShown());
        Screens.tap(repeat);
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("正在复读") && readings("text=hello") >= 3));
        Screens.save(page, "b4-repeating");
        Screens.tap(repeat);
        long read = readings("text=hello");
        idle(30);
        assertEquals(read, readings("text=hello"));
    }

    /** 苹果's translation row reads the English word once and, from its repeat player, again; the 美 row, given no player, is hidden. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void translationPlayersReadTheEnglishWord() throws Exception {
        AppInitializer.INSTANCE.initSdks();
        assertTrue(Screens.waitFor(() -> VoiceTokenManager.INSTANCE.getToken() != null));
        Activity page = translate("苹果", "zh-CHS", "en");
        assertFalse(page.findViewById(R.id.translate_right_voice_2).isShown());
        Screens.tap(page.findViewById(R.id.translate_right_voice_1));
        assertTrue(Screens.waitFor(() -> readings("text=[en] 苹果") == 1));
        Screens.tap(page.findViewById(R.id.translate_right_repeat_1));
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("正在复读") && readings("text=[en] 苹果") >= 4));
        Screens.save(page, "b7-translation-repeating");
        Screens.tap(page.findViewById(R.id.translate_right_repeat_1));
    }

    /** How often the synthesis SDK stand-in was asked to speak with these words in its request. */
    private static long readings(String request) {
        return ShadowLog.getLogsForTag("TTSPlayer").stream().filter(item -> item.msg.contains(request)).count();
    }

    /** Types the word on the text page and presses Enter, then waits for the word page. */
    private Activity translate(String word, String from, String to) {
        NormalStackTranslateActivity.Companion.jumpToTranslator(app, new JumpTranslateInfo(from, to, 1, "", "", false));
        Activity page = Robolectric.buildActivity(NormalStackTranslateActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(5);
        EditText edit = page.findViewById(R.id.text_translating_edit);
        edit.setText(word);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.waitFor(() -> !tabTitles(page).isEmpty(), 60, 100);
        idle(5);
        return page;
    }

    private static List<String> tabTitles(Activity page) {
        List<String> titles = new ArrayList<>();
        ViewPager pager = page.findViewById(R.id.viewpager_translate);
        if (pager != null && pager.isShown() && pager.getAdapter() != null) {
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
            }
        }
        return titles;
    }

    private static boolean shownText(View view, String text) {
        TextView found = find(view, text);
        return found != null && found.isShown();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sweeps the tab row to its end, as under a finger's drag, so the tab lies in the window, taps it
     * and gives the list (listId) of the page the pager slid to.
     */
    private static RecyclerView dictList(Activity page, String tab, int listId) {
        View dicts = page.findViewById(R.id.tl_translate_tab);
        dicts.scrollBy(500, 0);
        idle(2);
        Screens.touch(find(dicts, tab));
        idle(10);
        // The pager's slide to the tab ends at the next frame it draws.
        ViewPager pager = page.findViewById(R.id.viewpager_translate);
        pager.computeScroll();
        RecyclerView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                list = pager.getChildAt(i).findViewById(listId);
            }
        }
        return list;
    }

    private static void idle(int times) {
        Screens.waitFor(() -> false, times, 100);
    }

    /** On 苹果's 新世纪汉英 tab, a finger on the 释义 header folds its meaning away, and another brings it back. */
    @Test
    public void newCenturyHeaderFoldsAndUnfoldsItsRows() throws Exception {
        Activity page = translate("苹果", "zh-CHS", "en");
        RecyclerView entry = dictList(page, "新世纪汉英", R.id.general_list);
        assertNotNull(entry);
        // The header folds away, as under a finger's drag, so the entry's rows lie in the window.
        ((AppBarLayout) page.findViewById(R.id.ll_dict_result_top)).setExpanded(false, false);
        idle(3);
        assertTrue(shownText(entry, "[en] 苹果"));
        Screens.touch(find(entry, "释义"));
        idle(5);
        assertFalse(shownText(entry, "[en] 苹果"));
        Screens.touch(find(entry, "释义"));
        idle(5);
        assertTrue(shownText(entry, "[en] 苹果"));
    }

    /** On hello's 牛津 tab, a finger on the 短语 header folds its phrase away, and another brings it back. */
    @Test
    public void oxfordHeaderFoldsAndUnfoldsItsRows() {
        Activity page = translate("hello", "en", "zh-CHS");
        // The header folds away, as under a finger's drag, so the tab row and the entry lie in the window.
        ((AppBarLayout) page.findViewById(R.id.ll_dict_result_top)).setExpanded(false, false);
        idle(3);
        Screens.touch(find(page.findViewById(R.id.tl_translate_tab), "牛津"));
        idle(10);
        ViewPager pager = page.findViewById(R.id.viewpager_translate);
        pager.computeScroll();
        RecyclerView entry = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                entry = pager.getChildAt(i).findViewById(R.id.recycler_sub_words);
            }
        }
        assertNotNull(entry);
        // The entry is dragged until the phrase under 短语 lies whole in the window.
        TextView phrase = find(entry, "hello up");
        Rect inWindow = new Rect();
        for (int i = 0; i < 20 && (phrase == null || !phrase.getGlobalVisibleRect(inWindow) || inWindow.height() < phrase.getHeight()); i++) {
            entry.scrollBy(0, 100);
            idle(2);
            phrase = find(entry, "hello up");
        }
        assertTrue(shownText(entry, "hello up"));
        Screens.touch(find(entry, "短语"));
        idle(5);
        assertFalse(shownText(entry, "hello up"));
        Screens.touch(find(entry, "短语"));
        idle(5);
        assertTrue(shownText(entry, "hello up"));
    }
}
