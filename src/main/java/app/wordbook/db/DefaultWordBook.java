/*
 * Holds the fixed catalogue of default word books and the entry points that put them into the
 * database. initDefaultBooks reads stored preferences and starts either InitTask, for a first run,
 * or UpgradeTask, which calls back into importDefaultBooks at version 0. Both tasks lock on the
 * Companion instance and report through the shared currentCallback, via the success and failure
 * tasks. addBookWithCallback instead runs an AddBookTask that loads one book's words and reports
 * to its own callback.
 */
package app.wordbook.db;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.display.FileUtils2;
import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * fileNamesById maps ids 1 to 39 to asset file names, while readerCounts and wordCounts are keyed
 * by the bare book name, which is the file name without .txt; the number beside each file name
 * equals that book's wordCounts entry.
 */
public final class DefaultWordBook {

    /**
     * 默认词库的文件名，键为词书 id
     */
    public static final Map<Long, String> fileNamesById = MapsKt.mapOf(
        TuplesKt.to(1L, "雅思必考词汇.txt"),       // 4532
        TuplesKt.to(2L, "考博英语必备短语.txt"),    // 408
        TuplesKt.to(3L, "GRE必考词汇.txt"),           // 7418
        TuplesKt.to(4L, "TOEFL大纲词汇.txt"),        // 5022
        TuplesKt.to(5L, "考博英语大纲词汇.txt"),    // 3924
        TuplesKt.to(6L, "考研英语大纲词汇.txt"),     // 5459
        TuplesKt.to(7L, "CET6大纲词汇.txt"),           // 2075
        TuplesKt.to(8L, "CET4大纲词汇.txt"),          // 4419
        TuplesKt.to(9L, "高中英语大纲词汇.txt"),     // 3666
        TuplesKt.to(10L, "新课标中考英语词汇.txt"), // 1687

        TuplesKt.to(11L, "六年级上人教版.txt"),      // 147
        TuplesKt.to(12L, "六年级下人教版.txt"),     // 93

        TuplesKt.to(13L, "七年级上人教版.txt"),      // 404
        TuplesKt.to(14L, "七年级下人教版.txt"),     // 493
        TuplesKt.to(15L, "八年级上人教版.txt"),      // 433
        TuplesKt.to(16L, "八年级下人教版.txt"),      // 522
        TuplesKt.to(17L, "九年级全人教版.txt"),       // 626

        TuplesKt.to(18L, "七年级上外研社.txt"),      // 627
        TuplesKt.to(19L, "七年级下外研社.txt"),      // 435
        TuplesKt.to(20L, "八年级上外研社.txt"),      // 319
        TuplesKt.to(21L, "八年级下外研社.txt"),      // 267
        TuplesKt.to(22L, "九年级上外研社.txt"),      // 128
        TuplesKt.to(23L, "九年级下外研社.txt"),      // 435

        TuplesKt.to(24L, "高中必修1-人教版.txt"),     // 297
        TuplesKt.to(25L, "高中必修2-人教版.txt"),     // 307
        TuplesKt.to(26L, "高中必修3-人教版.txt"),     // 359
        TuplesKt.to(27L, "高中必修4-人教版.txt"),     // 299
        TuplesKt.to(28L, "高中必修5-人教版.txt"),     // 344
        TuplesKt.to(29L, "高中选修6-人教版.txt"),      // 386
        TuplesKt.to(30L, "高中选修7-人教版.txt"),      // 368
        TuplesKt.to(31L, "高中选修8-人教版.txt"),      // 415

        TuplesKt.to(32L, "高中必修1-外研社.txt"),     // 256
        TuplesKt.to(33L, "高中必修2-外研社.txt"),     // 238
        TuplesKt.to(34L, "高中必修3-外研社.txt"),     // 196
        TuplesKt.to(35L, "高中必修4-外研社.txt"),      // 301
        TuplesKt.to(36L, "高中必修5-外研社.txt"),      // 298
        TuplesKt.to(37L, "高中选修6-外研社.txt"),       // 580
        TuplesKt.to(38L, "高中选修7-外研社.txt"),       // 525
        TuplesKt.to(39L, "高中选修8-外研社.txt"));       // 536

    /**
     * Display text per bare book name; its key set is also what containsBook tests, so a book
     * counts as a default book only if its name appears here exactly.
     */
    @NotNull
    public static final Map<String, String> readerCounts = MapsKt.mapOf(
                        TuplesKt.to("新课标中考英语词汇", "10w+人正在背"),
                        TuplesKt.to("高中英语大纲词汇", "10w+人正在背"),
                        TuplesKt.to("CET4大纲词汇", "10w+人正在背"),
                        TuplesKt.to("CET6大纲词汇", "7w+人正在背"),
                        TuplesKt.to("考研英语大纲词汇", "10w+人正在背"),
                        TuplesKt.to("考博英语大纲词汇", "4w+人正在背"),
                        TuplesKt.to("TOEFL大纲词汇", "6w+人正在背"),
                        TuplesKt.to("GRE必考词汇", "8w+人正在背"),
                        TuplesKt.to("考博英语必备短语", "3w+人正在背"),
                        TuplesKt.to("雅思必考词汇", "7w+人正在背"),

                        TuplesKt.to("六年级上人教版", "2w+人正在背"),
                        TuplesKt.to("六年级下人教版", "3w+人正在背"),

                        TuplesKt.to("七年级上人教版", "7w+人正在背"),
                        TuplesKt.to("七年级下人教版", "10w+人正在背"),
                        TuplesKt.to("八年级上人教版", "3w+人正在背"),
                        TuplesKt.to("八年级下人教版", "5w+人正在背"),
                        TuplesKt.to("九年级全人教版", "4w+人正在背"),

                        TuplesKt.to("七年级上外研社", "9w+人正在背"),
                        TuplesKt.to("七年级下外研社", "10w+人正在背"),
                        TuplesKt.to("八年级上外研社", "5w+人正在背"),
                        TuplesKt.to("八年级下外研社", "6w+人正在背"),
                        TuplesKt.to("九年级上外研社", "8w+人正在背"),
                        TuplesKt.to("九年级下外研社", "7w+人正在背"),

                        TuplesKt.to("高中必修1-人教版", "10w+人正在背"),
                        TuplesKt.to("高中必修2-人教版", "5w+人正在背"),
                        TuplesKt.to("高中必修3-人教版", "6w+人正在背"),
                        TuplesKt.to("高中必修4-人教版", "8w+人正在背"),
                        TuplesKt.to("高中必修5-人教版", "7w+人正在背"),
                        TuplesKt.to("高中选修6-人教版", "6w+人正在背"),
                        TuplesKt.to("高中选修7-人教版", "6w+人正在背"),
                        TuplesKt.to("高中选修8-人教版", "7w+人正在背"),

                        TuplesKt.to("高中必修1-外研社", "9w+人正在背"),
                        TuplesKt.to("高中必修2-外研社", "10w+人正在背"),
                        TuplesKt.to("高中必修3-外研社", "7w+人正在背"),
                        TuplesKt.to("高中必修4-外研社", "9w+人正在背"),
                        TuplesKt.to("高中必修5-外研社", "8w+人正在背"),
                        TuplesKt.to("高中选修6-外研社", "7w+人正在背"),
                        TuplesKt.to("高中选修7-外研社", "9w+人正在背"),
                        TuplesKt.to("高中选修8-外研社", "10w+人正在背"));

    /**
     * Word count per bare book name and the only source for createBookItems; Kotlin's multi-pair
     * mapOf keeps insertion order, so the built list follows this order rather than the id order
     * of fileNamesById.
     */
    @NotNull
    public static final Map<String, Integer> wordCounts = MapsKt.mapOf(
                        TuplesKt.to("新课标中考英语词汇", 1687),
                        TuplesKt.to("高中英语大纲词汇", 3666),
                        TuplesKt.to("CET4大纲词汇", 4419),
                        TuplesKt.to("七年级上人教版", 404),
                        TuplesKt.to("高中必修1-人教版", 297),
                        TuplesKt.to("CET6大纲词汇", 2075),
                        TuplesKt.to("七年级下人教版", 493),
                        TuplesKt.to("高中必修2-人教版", 307),
                        TuplesKt.to("考研英语大纲词汇", 5459),
                        TuplesKt.to("八年级上人教版", 433),
                        TuplesKt.to("高中必修3-人教版", 359),
                        TuplesKt.to("雅思必考词汇", 4532),
                        TuplesKt.to("八年级下人教版", 522),
                        TuplesKt.to("高中必修4-人教版", 299),
                        TuplesKt.to("TOEFL大纲词汇", 5022),
                        TuplesKt.to("九年级全人教版", 626),
                        TuplesKt.to("高中必修5-人教版", 344),
                        TuplesKt.to("GRE必考词汇", 7418),
                        TuplesKt.to("七年级上外研社", 627),
                        TuplesKt.to("高中选修6-人教版", 386),
                        TuplesKt.to("考博英语必备短语", 408),
                        TuplesKt.to("七年级下外研社", 435),
                        TuplesKt.to("高中选修7-人教版", 368),
                        TuplesKt.to("考博英语大纲词汇", 3924),
                        TuplesKt.to("八年级上外研社", 319),
                        TuplesKt.to("高中选修8-人教版", 415),
                        TuplesKt.to("高中必修1-外研社", 256),
                        TuplesKt.to("八年级下外研社", 267),
                        TuplesKt.to("高中必修2-外研社", 238),
                        TuplesKt.to("高中必修3-外研社", 196),
                        TuplesKt.to("九年级上外研社", 128),
                        TuplesKt.to("高中必修4-外研社", 301),
                        TuplesKt.to("高中必修5-外研社", 298),
                        TuplesKt.to("九年级下外研社", 435),
                        TuplesKt.to("高中选修6-外研社", 580),
                        TuplesKt.to("高中选修7-外研社", 525),
                        TuplesKt.to("六年级上人教版", 147),
                        TuplesKt.to("六年级下人教版", 93),
                        TuplesKt.to("高中选修8-外研社", 536));

    /**
     * The single callback read by the four init and upgrade completion tasks; registerCallback and
     * setCallback both overwrite it, so a later registration replaces an earlier one and null
     * turns notifications off.
     */
    @Nullable
    public static Companion.InitCallback currentCallback;

    /**
     * This instance is also the lock that InitTask and UpgradeTask synchronize on, so a first-run
     * import and an upgrade never write the table at the same time.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final void registerCallback(@Nullable InitCallback callback) {
            currentCallback = callback;
        }

        /**
         * Matches by exact book name against the readerCounts keys; the item's id is not looked
         * at.
         */
        public final boolean containsBook(@NotNull WordBookItem item) {
            if(getReaderCountMap().keySet().contains(item.getBookname()))
                return true;
            return false;
        }

        /**
         * The callback given here goes only to this AddBookTask and is not stored in
         * currentCallback.
         */
        public final void addBookWithCallback(long bookId, @Nullable InitCallback callback) {
            BackgroundExecutor.getInstance().execute(new AddBookTask(bookId, callback));
        }

        @NotNull
        public final Map<String, String> getReaderCountMap() {
            return readerCounts;
        }

        @Nullable
        public final InitCallback getCallback() {
            return currentCallback;
        }

        public final void setCallback(@Nullable InitCallback callback) {
            currentCallback = callback;
        }

        @NotNull
        public final Map<String, Integer> getWordCountMap() {
            return wordCounts;
        }

        /**
         * Builds one bare WordBookItem per wordCounts entry with only the name and word count set;
         * nothing is read from the database or the assets.
         */
        @NotNull
        public final List<WordBookItem> createBookItems() {
            List<WordBookItem> list = new ArrayList<>();
            Iterator iterator = getWordCountMap().entrySet().iterator();
            while (iterator.hasNext()) {
                Entry inst = (Entry) iterator.next();
                WordBookItem wordBook = new WordBookItem();
                wordBook.setBookname((String) inst.getKey());
                wordBook.setWordcount((Integer) inst.getValue());
                list.add(wordBook);
            }
            return list;
        }

        /**
         * Until a success task stores DEFAULT_WORD_BOOK_INITED as true, each call reruns the full
         * InitTask. After that, UpgradeTask gets the stored DEFAULT_WORD_BOOK_VERSION; InitTask
         * never writes that value, so the first upgrade run after a fresh init sees 0.
         */
        public final void initDefaultBooks() {
            boolean booleanDefaultWordBookInited = PreferenceManager.getInstance().getBoolean("DEFAULT_WORD_BOOK_INITED", false);
            if(!booleanDefaultWordBookInited) {
                BackgroundExecutor.getInstance().execute(InitTask.INSTANCE);
            } else {
                // The version is wrapped in an IntRef so UpgradeTask can keep it as a mutable
                // field; its version 0 branch writes the new version back into element.
                Ref.IntRef version = new Ref.IntRef();
                version.element = PreferenceManager.getInstance().getInt("DEFAULT_WORD_BOOK_VERSION", 0);
                BackgroundExecutor.getInstance().executeAsync(new UpgradeTask(version));
            }
        }

        // 版本 0 时导入 id 11 到 39 的词书，之后只更新版本号
        public final int importDefaultBooks(int version) {
            // Version 0 gives the range 11..39. Any other version gives 0..0, so the loop runs
            // once for id 0, finds no file name and exits, and only the version bump happens; for
            // example, version 3 imports nothing and stores and returns 4.
            long start = version == 0 ? 11L : 0L;
            long end = version == 0 ? 39L : 0L;
            if (start <= end) {
                while (true) {
                    String filename = fileNamesById.get(start);
                    if(filename != null) {
                        // Stripping .txt gives the same bare name used as a key in readerCounts
                        // and wordCounts.
                        String bookName = kotlin.text.StringsKt.replace(filename, ".txt", "", false);
                        List lines = FileUtils2.readAssetLines(SogouApplication.Companion.getInstance(), "default_wordbook/" + (String) fileNamesById.get(start));
                        // The stored word count is the asset's line count, not the wordCounts
                        // figure.
                        WordBookItem wordBook = new WordBookItem(start, bookName, 0L, 0, 0, "", "", lines.size(), kotlin.collections.CollectionsKt.emptyList(), true, filename, false);
                        // The existence check makes the import repeatable: rows already written,
                        // for example by InitTask for ids 11 to 39, are left as they are.
                        if (!DefaultWordBookTable.dao.exists(wordBook)) {
                            DefaultWordBookTable.dao.insert(wordBook, true);
                        }
                    }
                    // Comparing before incrementing makes the range include end and is the loop's
                    // only exit.
                    if (start == end) {
                        break;
                    }
                    start++;
                }
            }
            // Pre-increment, so the new version is both stored and returned; for example, 0
            // becomes 1.
            PreferenceManager.getInstance().putInt("DEFAULT_WORD_BOOK_VERSION", ++version);
            return version;
        }

        /**
         * Completion hook with no result argument; success and failure tasks both call onComplete,
         * so a listener cannot tell from the call alone whether the import worked.
         */
        public interface InitCallback {
            void onComplete();
        }

    }


}
