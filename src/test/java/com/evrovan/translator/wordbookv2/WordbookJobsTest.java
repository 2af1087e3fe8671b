package com.evrovan.translator.wordbookv2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.wordbookv2.wordlist.WordListActivity;
import com.evrovan.translator.wordbookv2.wordlist.WordListSearchActivity;
import com.evrovan.translator.wordbookv2.review.ReviewActivity;
import com.evrovan.translator.wordstudy.WordCardV2Activity;
import com.evrovan.translator.wordstudy.WordCardViewPager;
import com.evrovan.translator.wordbook.WordBookSettingActivity;
import com.evrovan.translator.wordbook.WordCollectActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.login2.LoginSogouManager;
import folder.cache.PreferenceManager;
import app.db.reviewword.SystemWordDao;
import app.db.reviewword.WordTable;
import app.wordbook.db.WordBookTable;
import app.localdb.DatabaseManager;
import app.ui.ClickThrottle;
import app.wordbook.db.WordDao;
import app.wordbook.WordBookDataManager;
import app.wordbook.sync2.WordBean;
import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.evrovan.translator.wordbookv2.bean.WordBookBean;
import java.util.Arrays;
import java.util.Collections;
import com.evrovan.passportsdk.activity.LoginV2Activity;
import com.evrovan.passportsdk.activity.SmsCodeV2Activity;
import com.evrovan.passportsdk.util.ResourceUtil;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word books with the stand-in, logged in: home, lists, review, cards, reminder, migration, the old book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WordbookJobsTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        notifications(true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }

    /** Home → 单词本 shows the user's default book and the recommended books. */
    @Test
    public void homeShowsDefaultAndRecommendedBooks() {
        Activity book = wordbookHome("g1-home");
        assertTrue(shows(book, "我的单词本"));
        assertTrue(shows(book, "CET4大纲词汇"));
    }

    /** A recommended book opens its word list from the service; added to the user's books, it holds all its words. */
    @Test
    public void recommendedBookOpensItsWords() {
        tapItem(wordbookHome("g2-home"), "CET4大纲词汇");
        Activity list = open(WordListActivity.class);
        boolean shown = waitUntil(() -> shows(list, "abandon") && shows(list, "共8个"));
        shot(list, "g2-recommended-list");
        assertTrue(shown);
        list.findViewById(R.id.rlWordListOnlineBottomContainer).performClick();
        boolean added = waitUntil(() -> shows(list, "本轮8个") && shows(list, "abandon"));
        shot(list, "g2-added-book");
        assertTrue(added);
    }

    /** A new book needs a name the code accepts; "GRE-words" is created and listed. */
    @Test
    public void newBookIsCreatedWithAValidName() {
        Activity book = wordbookHome("g3-home");
        openCreate(book);
        EditText name = book.findViewById(R.id.etWordBookOperationInputContent);
        View confirm = book.findViewById(R.id.tvWordBookOperationConfirm);
        confirm.performClick();
        assertTrue(shows(book, "名字不能为空"));
        name.setText("GRE words");
        confirm.performClick();
        shot(book, "g3-name-tip");
        assertTrue(shows(book, "输入内容不能包含特殊字符"));
        name.setText("GRE-words");
        confirm.performClick();
        boolean shown = waitUntil(() -> shows(book, "GRE-words"));
        shot(book, "g3-created");
        assertTrue(shown);
        assertFalse(book.findViewById(R.id.ovWordBookEntryOperate).isShown());
    }

    /** An old (v1) book with two words, left by the old version, moves into the v2 tables on login. */
    @Test
    public void oldBookMigratesOnLogin() {
        leaveOldBook("apple", "banana");
        Activity book = wordbookHome("g6-home");
        // Both words move into the book's new id; the app's static tables can carry earlier test classes' rows.
        java.util.Set<String> words = new java.util.TreeSet<>();
        boolean moved = waitUntil(() -> {
            WordBookBean migrated = storedBook("旧单词本");
            for (WordBean word : WordTable.Companion.queryAll()) {
                if (migrated != null && word.getWordbookId() == migrated.getId()) {
                    words.add(word.getWord());
                }
            }
            return words.containsAll(Arrays.asList("apple", "banana"));
        });
        shot(book, "g6-old-book-moved");
        assertTrue(words.toString(), moved);
        assertTrue(shows(book, "旧单词本"));
    }

    /** Review of a book runs known / unknown / next through a round. */
    @Test
    public void reviewRunsARound() {
        Activity list = bookList("g4", "apple", "banana");
        list.findViewById(R.id.rlWordBookListToReviewContainer).performClick();
        Activity review = open(ReviewActivity.class);
        assertTrue(waitUntil(() -> review.findViewById(R.id.llKnown).isShown() && !review.findViewById(R.id.loadingView).isShown()));
        shot(review, "g4-review-word");
        review.findViewById(R.id.llUnknown).performClick();
        boolean answer = waitUntil(() -> review.findViewById(R.id.tvNextWord).isShown());
        shot(review, "g4-review-answer");
        assertTrue(answer);
        View roundFinish = review.findViewById(R.id.roundFinishView);
        for (int i = 0; i < 12 && !roundFinish.isShown(); i++) {
            View button = review.findViewById(R.id.tvNextWord).isShown() ? review.findViewById(R.id.tvNextWord)
                    : review.findViewById(R.id.llKnown);
            button.performClick();
            waitUntil(() -> roundFinish.isShown() || review.findViewById(R.id.llKnown).isShown()
                    && !button.equals(review.findViewById(R.id.llKnown)) || review.findViewById(R.id.tvNextWord).isShown()
                    && !button.equals(review.findViewById(R.id.tvNextWord)));
        }
        boolean settled = waitUntil(() -> roundFinish.isShown() && !review.findViewById(R.id.loadingView).isShown());
        shot(review, "g4-round-finish");
        assertTrue(settled);
        // The round's result is kept with the book's words and sent to the service.
        int bookId = storedBook("旧单词本").getId();
        assertTrue(waitUntil(() -> {
            for (WordBean word : WordTable.Companion.queryAll()) {
                if (word.getWordbookId() == bookId && word.getFinishCount() > 0 && word.getNextTime() > 0) {
                    return sent("syncWord", "\"finishCount\":" + word.getFinishCount()) > 0;
                }
            }
            return false;
        }));
    }

    /** After a round is finished and sent, the book's next 复习 runs through 认识 / 下一个 to its end too. */
    @Test
    public void nextReviewRoundEnds() {
        Activity list = bookList("g4-next", "cherry", "grape");
        for (int round = 1; round <= 2; round++) {
            Screens.tap(list.findViewById(R.id.rlWordBookListToReviewContainer));
            Activity review = open(ReviewActivity.class);
            View known = review.findViewById(R.id.llKnown);
            View next = review.findViewById(R.id.tvNextWord);
            View roundFinish = review.findViewById(R.id.roundFinishView);
            for (int i = 0; i < 12 && !roundFinish.isShown(); i++) {
                assertTrue(waitUntil(() -> known.isShown() && !review.findViewById(R.id.loadingView).isShown() || next.isShown()));
                View button = next.isShown() ? next : known;
                Screens.tap(button);
                waitUntil(() -> roundFinish.isShown() || (button == known ? next : known).isShown());
            }
            // The book's words are all done: the end page shows its finish picture.
            View finish = review.findViewById(R.id.lavFinishBook);
            boolean ended = waitUntil(() -> roundFinish.isShown() && !review.findViewById(R.id.loadingView).isShown()
                    && finish.isShown() && finish.getHeight() > 0);
            shot(review, "g4-next-round-" + round);
            assertTrue(ended);
            // The round's result (each word's) has reached the service before the next 复习 asks for the words.
            int synced = 2 * round;
            assertTrue(waitUntil(() -> sent("syncWord", "\"passport\":\"" + LoginSogouManager.getInstance().getUserId() + "\"") >= synced));
            review.finish();
        }
    }

    /** Flash cards of a book open from 开始学习 and auto-play pages on to the last card. */
    @Test
    public void flashCardsPageThrough() {
        PreferenceManager.getInstance().putBoolean("REVIEW_AUTO_PLAY", false);
        Activity list = bookList("g4c", "apple", "banana");
        list.findViewById(R.id.rlWordListToStudy).performClick();
        Activity cards = open(WordCardV2Activity.class);
        ViewPager pager = cards.findViewById(R.id.wcpWordCardViewPager);
        boolean shown = waitUntil(() -> shows(cards, "1/2"));
        shot(cards, "g4-card-first");
        assertTrue(shown);
        View mode = cards.findViewById(R.id.ivMode);
        assertTrue(mode.isShown() && mode.getHeight() - mode.getPaddingTop() - mode.getPaddingBottom() > 0);
        int first = pager.getCurrentItem();
        cards.findViewById(R.id.ivWordCradPlay).performClick();
        boolean last = waitUntil(() -> pager.getCurrentItem() == first + 1
                && ((WordCardViewPager) pager).getCurRealPositon() == 1 && shows(cards, "2/2"));
        shot(cards, "g4-card-last");
        assertTrue(last);
    }

    /** The reminder set to 7:30 in the word book settings is stored and sent. */
    @Test
    public void reminderAtHalfPastSevenIsStoredAndSent() throws Exception {
        Activity list = bookList("g5", "apple");
        list.findViewById(R.id.ivWordBookListSetting).performClick();
        Activity settings = open(WordBookSettingActivity.class);
        touch(settings.findViewById(R.id.sb_auto_card_notification));
        assertTrue(waitUntil(() -> settings.findViewById(R.id.rl_setting_notification_time).isShown()));
        settings.findViewById(R.id.rl_setting_notification_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        boolean shown = waitUntil(() -> shows(settings, "每天7:30"));
        shot(settings, "g5-reminder");
        assertTrue(shown);
        assertEquals(7, PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS", 0));
        assertEquals(30, PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_MINS", 0));
        assertTrue(waitUntil(() -> sent("setPushNotice", "7:30") > 0));
    }

    /** The old word book (opened by the collect push) lays its books out in columns; 背单词 opens the words (newest first) as cards. */
    @Test
    public void oldWordbookOpensABook() {
        Activity host = wordbookHome("g7-home");
        // The book goes into the old tables once the login's import of old books is done. That import empties them
        // beside the login's own storing of old words, which can leave words the page never counts (全部词句 0词).
        assertTrue(waitUntil(() -> !PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true)));
        leaveOldBook("apple", "banana", "cherry");
        com.evrovan.translator.wordbook.WordBookActivity.Companion.start(host);
        Activity old = open(com.evrovan.translator.wordbook.WordBookActivity.class);
        RecyclerView grid = old.findViewById(R.id.rlMyWordBook);
        // The page counts 全部词句's words in the old tables when it resumes and again once its sync has stored them
        // (the login's own 我的单词本 may be listed beside, with 0词).
        boolean columns = waitUntil(() -> shows(old, "旧单词本") && shows(old, "全部词句")
                && find(item(old, "全部词句"), "0词") == null
                && grid.getChildCount() > 0 && grid.getChildAt(0).getWidth() > grid.getWidth() / 4);
        shot(old, "g7-old-wordbook");
        assertTrue(columns);
        WordCollectActivity.Companion.start(old);
        Activity book = open(WordCollectActivity.class);
        View learn = book.findViewById(R.id.tv_word_learning);
        assertTrue(waitUntil(() -> shows(book, "apple") && learn.hasOnClickListeners()));
        shot(book, "g7-old-book");
        // All three rows are laid out; the edit bar (全选 / 删除 / 复制到单词本) shows only after 编辑.
        assertTrue(shows(book, "banana") && shows(book, "cherry") && !shows(book, "复制到单词本"));
        View edit = book.findViewById(R.id.root_content).findViewById(R.id.title_view_right_text);
        View setting = book.findViewById(R.id.root_content).findViewById(R.id.tvToSetting);
        View selected = book.findViewById(R.id.root_content).findViewById(R.id.selected_view);
        // 编辑 is the title's alone: the row beside 设置 shows none that a finger would get nothing from.
        assertNull(find((View) setting.getParent(), "编辑"));
        Screens.tap(edit);
        assertTrue(waitUntil(() -> shows(book, "复制到单词本") && shows(book, "全选")));
        // A finger picks banana and 删除 it: 全选 is the edit bar's alone, the row beside 设置 shows none.
        Screens.tap(item(book, "banana"));
        View delete = book.findViewById(R.id.collect_delete_all);
        assertTrue(waitUntil(delete::isEnabled));
        shot(book, "g7-old-book-edit");
        assertFalse(selected.isShown());
        Screens.tap(delete);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(waitUntil(() -> !shows(book, "banana") && !shows(book, "复制到单词本") && !selected.isShown()));
        // The edit bar's 全选 still selects all; after 取消 the row shows 设置 alone, and 设置 answers.
        Screens.tap(edit);
        Screens.tap(book.findViewById(R.id.collect_select_all));
        assertTrue(waitUntil(() -> shows(book, "全部删除") && !selected.isShown()));
        // A second 全选 clears the selection: the bar's delete button reads 删除 again.
        Screens.tap(book.findViewById(R.id.collect_select_all));
        assertTrue(waitUntil(() -> "删除".contentEquals(((TextView) delete).getText())));
        Screens.tap(edit);
        assertTrue(waitUntil(() -> !shows(book, "复制到单词本") && learn.isShown() && setting.isShown() && !selected.isShown()));
        Screens.tap(setting);
        open(WordBookSettingActivity.class).finish();
        learn.performClick();
        Activity cards = open(WordCardV2Activity.class);
        boolean shown = waitUntil(() -> shows(cards, "cherry"));
        shot(cards, "g7-cards");
        assertTrue(shown);
    }

    /** A book made in the old word book (新建, words copied in) and never synced keeps its words once through each sync. */
    @Test
    public void oldNewBookKeepsItsWordsAtEachSync() {
        Activity host = wordbookHome("g7n-home");
        assertTrue(waitUntil(() -> !PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true)));
        WordBookItem kitchen = new WordBookItem();
        kitchen.setBookname("Kitchen");
        WordBookDataManager.INSTANCE.addNewBook(kitchen, null);
        ArrayList<WordItem> words = new ArrayList<>();
        for (String word : new String[]{"fork", "knife", "spoon"}) {
            words.add(new WordItem(0, "[zh-CHS] " + word, 0, "", 0, 1, word, "en", "zh-CHS", 0, 0, "", ""));
        }
        WordBookDataManager.INSTANCE.addWordsToBook(kitchen, words, null);
        for (int open = 1; open <= 3; open++) {
            com.evrovan.translator.wordbook.WordBookActivity.Companion.start(host);
            Activity old = open(com.evrovan.translator.wordbook.WordBookActivity.class);
            boolean kept = waitUntil(() -> !WordBookDataManager.isSyncing && shows(old, "Kitchen")
                    && find(item(old, "Kitchen"), "3词") != null);
            shot(old, "g7n-old-wordbook-" + open);
            assertTrue("opening " + open, kept);
            old.finish();
        }
    }

    /** Three words in a book sort by letter, and search finds one of them. */
    @Test
    public void bookWordsSortAndSearch() {
        Activity list = bookList("g3s", "cherry", "apple", "banana");
        list.findViewById(R.id.rlWordListSortContainer).performClick();
        idle();
        tapItem(list, "字母排序");
        assertTrue(waitUntil(() -> top(list, "apple") < top(list, "banana") && top(list, "banana") < top(list, "cherry")));
        shot(list, "g3-sorted");
        list.findViewById(R.id.ivWordBookListSearch).performClick();
        Activity search = open(WordListSearchActivity.class);
        ((EditText) search.findViewById(R.id.etWordListSearch)).setText("ban");
        boolean found = waitUntil(() -> shows(search, "banana") && !shows(search, "cherry"));
        shot(search, "g3-search");
        assertTrue(found);
    }

    /** Logged in with a second (newer) book, a star on a word result lands in the default book. */
    @Test
    public void starredWordLandsInDefaultBook() {
        createBook(wordbookHome("b10-home"), "Travel");
        PreferenceManager.getInstance().putBoolean("SHOW_FIRST_DICT_DIALOG", false);
        PreferenceManager.getInstance().putBoolean("auto_collect", false);
        NormalStackTranslateActivity.Companion.jumpToTranslator(application, new JumpTranslateInfo("en", "zh-CHS", 1, "", "", false));
        Activity page = open(NormalStackTranslateActivity.class);
        EditText edit = page.findViewById(R.id.text_translating_edit);
        edit.setText("kiwi"); // a word no other test class looks up
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(waitUntil(() -> page.findViewById(R.id.translated_collected_fl) != null
                && page.findViewById(R.id.translated_collected_fl).isShown()));
        page.findViewById(R.id.translated_collected_fl).performClick();
        int bookId = storedBook("我的单词本").getId();
        boolean landed = waitUntil(() -> {
            for (WordBean word : WordTable.Companion.queryAll()) {
                if ("kiwi".equals(word.getWord()) && word.getWordbookId() == bookId) {
                    return true;
                }
            }
            return false;
        });
        shot(page, "b10-starred");
        assertTrue(landed);
    }

    /** An own book renamed and made the default keeps its name and stays default when the word book opens again. */
    @Test
    public void renamedBookKeepsItsNameAndNewDefaultStays() {
        Activity book = wordbookHome("g1r-home");
        createBook(book, "Travel");
        bookMenu(book, "Travel", R.id.llSelfOperationRename);
        ((EditText) book.findViewById(R.id.etWordBookOperationInputContent)).setText("Trips");
        book.findViewById(R.id.tvWordBookOperationConfirm).performClick();
        assertTrue(waitUntil(() -> isDefault(book, "我的单词本") && ownBook(book, "Trips") != null));
        shot(book, "g1-renamed");
        bookMenu(book, "Trips", R.id.llSelfOperationDefault);
        boolean made = waitUntil(() -> isDefault(book, "Trips"));
        shot(book, "g1-default");
        assertTrue(made);
        Activity again = Robolectric.buildActivity(WordBookActivity.class).setup().get();
        boolean kept = waitUntil(() -> shows(again, "Trips") && !shows(again, "Travel") && isDefault(again, "Trips")
                && !isDefault(again, "我的单词本"));
        shot(again, "g1-renamed-default");
        assertTrue(kept);
    }

    /** A word moved to another book stays there when the books are opened again. */
    @Test
    public void movedWordStaysMoved() {
        Activity list = bookList("g3m", "banana", "apple");
        list.findViewById(R.id.rlWordBookListSelectWords).performClick();
        idle();
        tapItem(list, "banana");
        list.findViewById(R.id.tvWordListMove).performClick();
        assertTrue(waitUntil(() -> shows(list, "我的单词本")));
        tapItem(list, "我的单词本");
        assertTrue(waitUntil(() -> !shows(list, "banana")));
        String asked = "\"bookId\":" + storedBook("旧单词本").getId();
        long before = sent("getWordList", asked);
        Activity home = Robolectric.buildActivity(WordBookActivity.class).setup().get();
        assertTrue(waitUntil(() -> shows(home, "旧单词本")));
        tapItem(home, "旧单词本");
        Activity old = open(WordListActivity.class);
        // The reopened book shows the service's words (the app's static tables hold earlier test classes' rows too).
        boolean moved = waitUntil(() -> sent("getWordList", asked) > before && shows(old, "apple") && !shows(old, "banana"));
        shot(old, "g3-moved");
        assertTrue(moved);
    }

    /** With notifications blocked, turning the reminder on asks first, and 确定 opens the system's notification settings. */
    @Test
    public void reminderPromptConfirmOpensSettings() {
        notifications(false);
        Activity list = bookList("g5p", "apple");
        list.findViewById(R.id.ivWordBookListSetting).performClick();
        Activity settings = open(WordBookSettingActivity.class);
        touch(settings.findViewById(R.id.sb_auto_card_notification));
        androidx.fragment.app.DialogFragment[] prompt = new androidx.fragment.app.DialogFragment[1];
        assertTrue(waitUntil(() -> {
            for (androidx.fragment.app.Fragment each : ((androidx.fragment.app.FragmentActivity) settings).getSupportFragmentManager().getFragments()) {
                prompt[0] = each instanceof androidx.fragment.app.DialogFragment ? (androidx.fragment.app.DialogFragment) each : prompt[0];
            }
            return prompt[0] != null && prompt[0].getDialog() != null;
        }));
        View dialog = prompt[0].getDialog().getWindow().getDecorView();
        shot(dialog, "g5-prompt");
        find(dialog, "确定").performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
    }

    /** The old book's search finds a word saved with a capital letter ("Apple" for "app"). */
    @Test
    public void oldBookSearchFindsCapitalizedWord() {
        long now = System.currentTimeMillis();
        java.util.List<WordItem> words = new ArrayList<>(Collections.singletonList(
                new WordItem(now, "[zh-CHS] Apple", 0, "", 0, 1, "Apple", "en", "zh-CHS", 0, 8, "", "")));
        com.evrovan.translator.wordbook.search.CollectSearchActivity.Companion.launch(application, words,
                new WordBookItem(8, "本地单词本", now, 1, 0, "", "", 1, Collections.emptyList(), true, "", false));
        Activity search = open(com.evrovan.translator.wordbook.search.CollectSearchActivity.class);
        ((EditText) search.findViewById(R.id.etEdit)).setText("app");
        idle();
        shot(search, "g7-search");
        assertTrue(shows(search, "Apple"));
    }

    /** A search row bound to another word before the dictionary answers for its first word keeps the word it shows. */
    @Test
    public void searchRowKeepsItsWordWhenTheDictionaryAnswersLate() {
        long now = System.currentTimeMillis();
        java.util.List<WordItem> words = new ArrayList<>(Arrays.asList(
                new WordItem(now, "", 0, "", 0, 1, "apple", "en", "zh-CHS", 0, 8, "", ""),
                new WordItem(now, "[zh-CHS] book", 0, "", 0, 1, "book", "en", "zh-CHS", 0, 8, "", "")));
        com.evrovan.translator.wordbook.search.CollectSearchActivity.Companion.launch(application, words,
                new WordBookItem(8, "本地单词本", now, 1, 0, "", "", 2, Collections.emptyList(), true, "", false));
        Activity search = open(com.evrovan.translator.wordbook.search.CollectSearchActivity.class);
        EditText edit = search.findViewById(R.id.etEdit);
        // The offline dictionary answers late: its lookups wait until the row shows "book".
        synchronized (app.localdb.LocalDictDatabase.class) {
            edit.setText("a");
            idle();
            edit.setText("b");
            idle();
        }
        assertTrue(waitUntil(() -> "n.苹果".equals(words.get(0).getDic())));
        shot(search, "g7-search-late");
        assertTrue(shows(search, "book"));
        assertTrue(shows(search, "[zh-CHS] book"));
    }

    /** A reminder at 7:30 still reads 7:30 when notifications, blocked while the settings were open, are allowed again. */
    @Test
    public void reminderTimeStaysWhenNotificationsAreAllowedAgain() {
        PreferenceManager.getInstance().putBoolean("CARD_NOTIFICATION_ENABLE", true);
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_HOURS", 7);
        PreferenceManager.getInstance().putInt("CARD_NOTIFICATION_MINS", 30);
        notifications(false);
        ActivityController<WordBookSettingActivity> controller = Robolectric.buildActivity(WordBookSettingActivity.class).setup();
        Activity settings = controller.get();
        idle();
        assertFalse(settings.findViewById(R.id.rl_setting_notification_time).isShown());
        // The user allows them in the system settings and comes back; the switch slides on.
        notifications(true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shot(settings, "g5-reminder-back");
        assertTrue(shows(settings, "每天7:30"));
        assertEquals(7, PreferenceManager.getInstance().getInt("CARD_NOTIFICATION_HOURS", 0));
    }

    // The stored (v2) book of the name, such as the one the old version left once moved in.
    private static WordBookBean storedBook(String name) {
        WordBookBean stored = null;
        for (WordBookBean each : app.db.reviewword.WordBookTable.Companion.queryAll()) {
            stored = name.equals(each.getBookname()) ? each : stored;
        }
        return stored;
    }

    // Creates an own book from the word book home's 新建单词本 tile; done once it is listed and stored.
    private static void createBook(Activity book, String name) {
        openCreate(book);
        ((EditText) book.findViewById(R.id.etWordBookOperationInputContent)).setText(name);
        book.findViewById(R.id.tvWordBookOperationConfirm).performClick();
        assertTrue(waitUntil(() -> shows(book, name) && storedBook(name) != null));
    }

    // 新建单词本: the list's tile while the user has one book, the title's button once there are two
    // (a login also moves in the old book that earlier tests left).
    private static void openCreate(Activity book) {
        View create = find(book.getWindow().getDecorView(), "新建单词本");
        assertNotNull(create);
        (create.getId() == R.id.tvSelfWordbookCreate ? create : item(book, "新建单词本")).performClick();
        idle();
    }

    // Opens the book's menu on the word book home and takes one of its actions.
    private static void bookMenu(Activity book, String name, int action) {
        ownBook(book, name).findViewById(R.id.ivSelfBookMore).performClick();
        idle();
        ownBook(book, name).findViewById(action).performClick();
        idle();
    }

    private static boolean isDefault(Activity book, String name) {
        View row = ownBook(book, name);
        return row != null && row.findViewById(R.id.ivSelfDefaultBook).isShown();
    }

    // The tile of the user's own book of the name on the word book home (null when not shown).
    private static View ownBook(Activity book, String name) {
        View row = find(book.findViewById(R.id.rlMyReviewList), name);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    // Notifications allowed or blocked for the app, as the system settings would have them.
    private void notifications(boolean allowed) {
        shadowOf((android.app.NotificationManager) application.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(allowed);
    }

    // A finger's tap (down and up at the middle), for views that act on touches, such as SwitchButton.
    private static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    // The screen top of the shown text (a large number when it isn't shown).
    private static int top(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        int[] at = new int[2];
        if (view == null) {
            return Integer.MAX_VALUE;
        }
        view.getLocationOnScreen(at);
        return at[1];
    }

    // How many requests to the path carrying the text the stand-in's request log holds.
    private static long sent(String path, String text) {
        try {
            return java.nio.file.Files.readAllLines(new File("target/server/requests.log").toPath()).stream()
                    .filter(line -> line.contains(path) && line.contains(text)).count();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    // A logged-in user's own book holding the words (left by the old version, moved in at login), opened as its list.
    private Activity bookList(String name, String... words) {
        leaveOldBook(words);
        Activity book = wordbookHome(name + "-home");
        assertTrue(waitUntil(() -> shows(book, "旧单词本")));
        tapItem(book, "旧单词本");
        Activity list = open(WordListActivity.class);
        boolean listed = waitUntil(() -> shows(list, words[0]));
        shot(list, name + "-list");
        assertTrue(listed);
        return list;
    }

    // The old version's book 7 "旧单词本" with the words, in its own (v1) tables.
    private static void leaveOldBook(String... words) {
        long now = System.currentTimeMillis();
        WordBookTable.Companion.save(new WordBookItem(7, "旧单词本", now, 1, 0, "", "", words.length,
                Collections.emptyList(), false, "", false));
        for (String word : words) {
            DatabaseManager.getDatabase().insert("word_table", null, WordDao.getInstance().toContentValues(
                    new WordItem(now, "[zh-CHS] " + word, 0, "", 0, 1, word, "en", "zh-CHS", 0, 7, "", "")));
        }
    }

    // Home → 单词本, logged in from its login button, once the books are listed.
    private Activity wordbookHome(String name) {
        Activity home = Robolectric.buildActivity(EntryActivity.class).setup().get();
        idle();
        ClickThrottle.lastTriggerTime = 0;
        home.findViewById(R.id.rl_wordbook).performClick();
        ActivityController<WordBookActivity> controller = Robolectric.buildActivity(WordBookActivity.class,
                shadowOf(application).getNextStartedActivity()).setup();
        WordBookActivity book = controller.get();
        assertTrue(waitUntil(() -> book.findViewById(R.id.tvSelfBookLoginTipJump).isShown()));
        phoneLogin(book, book.findViewById(R.id.tvSelfBookLoginTipJump));
        controller.pause().resume();
        boolean shown = waitUntil(() -> shows(book, "我的单词本") && shows(book, "CET4大纲词汇"));
        shot(book, name);
        assertTrue(shown);
        return book;
    }

    // Taps the list row (or tile) that shows the text.
    private static void tapItem(Activity activity, String text) {
        item(activity, text).performClick();
        idle();
    }

    // The list row (or tile) that shows the text.
    private static View item(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Logs in with a new phone number from the page's login button: the phone login page, then its code
    // page (the sign-in stand-in's code is the number's last six digits).
    static void phoneLogin(Activity from, View button) {
        String number = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        button.performClick();
        idle();
        Activity page = Robolectric.buildActivity(LoginV2Activity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_ed_phone"))).setText(number);
        page.findViewById(ResourceUtil.getId(page, "passport_activity_v2_policy_check_box")).performClick();
        page.findViewById(ResourceUtil.getId(page, "passport_login_v2_sms_login_btn_p")).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(waitUntil(() -> (started[0] = shadowOf(page).getNextStartedActivityForResult()) != null
                && SmsCodeV2Activity.class.getName().equals(started[0].intent.getComponent().getClassName())));
        ShadowActivity.IntentForResult codeRequest = started[0];
        Activity codePage = Robolectric.buildActivity(SmsCodeV2Activity.class, codeRequest.intent).setup().get();
        List<EditText> boxes = new ArrayList<>();
        collect(codePage.findViewById(ResourceUtil.getId(codePage, "passport_login_v2_sms_verifyEditText")), boxes);
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setText(number.substring(5 + i, 6 + i));
        }
        assertTrue(waitUntil(codePage::isFinishing));
        shadowOf(page).receiveResult(codeRequest.intent, shadowOf(codePage).getResultCode(), shadowOf(codePage).getResultIntent());
        assertTrue(waitUntil(() -> LoginSogouManager.getInstance().isLogin()));
    }

    private static void collect(View view, List<EditText> boxes) {
        if (view instanceof EditText) {
            boxes.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), boxes);
        }
    }

    // The next page of the type that was started (pages started before it are passed over). A page
    // that a background answer starts is waited for.
    private Activity open(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(application).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && expected.getName().equals(next[0].getComponent().getClassName());
        });
        Intent intent = next[0];
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Requests go out on OkHttp threads and answer on the main looper; the migration's sync waits 8 s.
    private static boolean waitUntil(BooleanSupplier shown) {
        return Screens.waitFor(shown, 200, 100);
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    // The shown TextView with exactly this text.
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void shot(Activity activity, String name) {
        shot(activity.getWindow().getDecorView(), name);
    }

    private static void shot(View root, String name) {
        idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A recommended book's word read back from word_table_system keeps the status and version it
     *  was stored with, so marking it synced after an upload (update type 4000) leaves it in the book's list. */
    @Test
    public void systemWordKeepsStatusAndVersionThroughSync() {
        SystemWordDao dao = new SystemWordDao();
        WordBean word = new WordBean();
        word.setWord("abandon");
        word.setTransFrom("en");
        word.setTransTo("zh-CHS");
        word.setWordbookId(101);
        word.setWordId(101000L);
        word.setSortKey(1L);
        word.setStatus(1);
        word.version = 3;
        word.setSynced(false);
        dao.addWords(Collections.singletonList(word));

        WordBean pending = dao.queryPendingWords(101).get(0);
        assertEquals(1, pending.getStatus());
        assertEquals(3, pending.getVersion());
        pending.setSynced(true);
        dao.updateWord(pending, 4000);

        List<WordBean> words = dao.queryWordsByBook(101);
        assertEquals(1, words.size());
        assertEquals("abandon", words.get(0).getWord());
        assertEquals(1, words.get(0).getStatus());
        assertEquals(3, words.get(0).getVersion());
    }
}
