/*
 * The single entry point for word book storage and server sync. Each single-book change is
 * scheduled on BackgroundExecutor as a task that writes WordBookTable and posts the SaveCallback
 * result to the main thread. syncWordBooks guards with isSyncing, wraps the callback in
 * SyncCallbackWrapper and sends the local books as JSON with the user id and the last sync time.
 * SyncNetworkCallback then stores the new time and saves the returned books through uploadBooks,
 * saveBatch and SyncWordsTask. The static flags are shared with SyncCallbackWrapper.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.login2.LoginSogouManager;
import app.wordbook.db.DefaultWordBookTable;
import app.wordbook.db.DefaultWordTable;
import app.wordbook.db.WordBookTable;
import app.wordbook.db.WordDao;
import app.wordbook.json.WordBookJsonWriter;
import wordbook.sync.WordbookSync;
import ocr.translate.Logger2;
import folder.cache.PreferenceManager;
import thread.pool.BackgroundExecutor;

import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

/**
 * 本地存储用户的单词本数据和远程同步
 */
public final class WordBookDataManager {
    /**
     * Set by syncWordBooks and cleared only by SyncCallbackWrapper, so a sync whose callback never
     * fires blocks later syncs.
     */
    public static boolean isSyncing;
    /**
     * Stays false until a sync succeeds; while it is false, each sync runs as an initial sync,
     * which also saves the books to the default table.
     */
    public static boolean initialSyncDone;

    public static final WordBookDataManager INSTANCE = new WordBookDataManager();

    public void addNewBook(@NotNull WordBookItem wordBookItem, @Nullable SaveCallback callback) {
        Intrinsics.checkParameterIsNotNull(wordBookItem, "wordBookItem");

        // The id is drawn from 100 to 10000 inclusive, so any value such as 4821 can be assigned.
        long id = RangesKt.random(new LongRange(100L, 10000L), Random.Default);
        // The newCreated flag makes SaveWordTask delete this book instead of updating it when it
        // is saved later.
        wordBookItem.setNewCreated(true);
        wordBookItem.setId(id);
        wordBookItem.setStatus(1);
        BackgroundExecutor.getInstance().execute(new AddBookTask(wordBookItem, callback));
    }

    /**
     * Runs synchronously on the calling thread, emptying the book, default book, default word and
     * word stores and marking the default word book as not initialized.
     */
    public void resetWordBook() {
        WordBookTable.Companion.clearTable();
        DefaultWordBookTable.dao.clear();
        PreferenceManager.getInstance().putBoolean("DEFAULT_WORD_BOOK_INITED", false);
        DefaultWordTable.dao.clear();
        WordDao.Companion.getInstance().clearAll();
    }

    public void addWordsToBook(@NotNull WordBookItem toBook, @NotNull ArrayList<WordItem> wordItems,
            @Nullable SaveCallback callback) {
        Intrinsics.checkParameterIsNotNull(toBook, "toBook");
        Intrinsics.checkParameterIsNotNull(wordItems, "wordItems");
        ArrayList<WordItem> list = new ArrayList<>();
        // Each word is copied into a new WordItem bound to toBook's id, with its own current-time
        // stamp, so items in one call can differ by milliseconds.
        for (WordItem item : wordItems) {
            long id = toBook.getId();
            String transTo = item.getTransTo();
            String transFrom = item.getTransFrom();
            String dic = item.getDic();
            int source = item.getSource();
            String postport = item.getPostport();
            long currentTimeMillis = System.currentTimeMillis();
            String phonetic = item.getPhonetic();
            int type = item.getType();
            String text = item.getText();
            // wordbookName is left at its default, ""
            list.add(new WordItem(currentTimeMillis, dic, 0L, postport, source, 1, text, transFrom, transTo, type, id, phonetic, ""));
        }
        // The toBook default-book check fills the same argument slot that SyncWordsTask uses for
        // its all-sentence flag, and AddWordsCallback maps the saved count to success or failure.
        WordDao.Companion.getInstance().saveWords(list, true, toBook.getDefaultbook() == 1,
                new AddWordsCallback(callback));
    }

    /**
     * SaveWordTask either deletes a newly created book or resets an existing one to status 0.
     */
    public void saveBook(@NotNull WordBookItem wordBookItem, @Nullable SaveCallback callback) {
        Intrinsics.checkParameterIsNotNull(wordBookItem, "wordBookItem");
        BackgroundExecutor.getInstance().execute(new SaveWordTask(wordBookItem, callback));
    }

    public void markBookCollected(@NotNull WordBookItem wordBook, @Nullable SaveCallback callback) {
        Intrinsics.checkParameterIsNotNull(wordBook, "wordBookItem");
        BackgroundExecutor.getInstance().execute(new CollectBookTask(wordBook, callback));
    }

    /**
     * This schedules UncollectBookTask, which resets the book through setAsDefault rather than
     * updating it in place.
     */
    public void updateBook(@NotNull WordBookItem wordBook, @Nullable SaveCallback callback) {
        Intrinsics.checkParameterIsNotNull(wordBook, "wordBookItem");
        BackgroundExecutor.getInstance().execute(new UncollectBookTask(wordBook, callback));
    }

    /**
     * 同步全部数据
     */
    public void syncWordBooks(@Nullable SaveCallback callback) {
        // A call made while a sync is running returns at once, and its callback is never invoked.
        if (isSyncing) return;
        isSyncing = true;

        Logger2.logDebugWithTag("WordBookDataManager", "正在同步生词本");

        // For example, before any successful sync initialSyncDone is false, so this first run
        // passes true and also fills the default table.
        boolean initialSync = !initialSyncDone;
        syncFromServer(initialSync, new SyncCallbackWrapper(callback));
    }

    public void syncFromServer(final boolean initialSync, @Nullable SaveCallback callback) {
        JSONArray bookJson = WordBookJsonWriter.instance.buildBookJson();

        int action = 3;

        WordbookSync.Companion.syncWordbooks(getUserId(), getLastUseTime(), bookJson, action,
                new SyncNetworkCallback(initialSync, callback));
    }

    /**
     * Returns 0 when nothing has been stored yet; the null branch throws a NullPointerException.
     */
    public long getLastUseTime() {
        Long lastTime = PreferenceManager.getInstance().getLong("last_use_new_word_book_api", 0L);
        if (lastTime == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return lastTime;
    }

    /**
     * Writes the key that getLastUseTime reads, so the next sync sends this time.
     */
    public void saveLastSyncTime(long syncTime) {
        Logger2.logDebugWithTag("WordBookDataManager", ("updateLastSyncTime: " + syncTime));
        PreferenceManager.getInstance().putLong("last_use_new_word_book_api", syncTime);
    }

    public long getLocalBookCount() {
        return WordBookTable.Companion.getBookCount();
    }

    public long getLocalWordCount() {
        return WordBookTable.Companion.getWordCount();
    }

    /**
     * A null or empty list returns without calling the callback. Otherwise a fresh counter
     * starting at 0 is shared by SyncWordsTask across all books.
     */
    public void uploadBooks(final List<WordBookItem> books, final SaveCallback callback) {
        if (books == null || books.isEmpty()) {
            return;
        }

        final Ref.IntRef counter = new Ref.IntRef();
        counter.element = 0;

        WordBookTable.Companion.saveBatch(books, true, new SyncWordsTask(books, counter, callback));
    }

    /**
     * Throws if the login manager or its user id is null.
     */
    @NotNull
    public String getUserId() {
        LoginSogouManager instance = LoginSogouManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "LoginSogouManager.getInstance()");
        String userId = instance.getUserId();
        Intrinsics.checkExpressionValueIsNotNull(userId, "LoginSogouManager.getInstance().userId");
        return userId;
    }

    /**
     * The background tasks deliver these on the main thread, while AddWordsCallback, SyncWordsTask
     * and SyncNetworkCallback call them on whatever thread they run on.
     */
    public interface SaveCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Returns null for an empty table. Otherwise it keeps only status-1 books, first occurrence
     * per name, and treats a null name as "". For example, [A(1), A(1), B(0), null(1)] yields the
     * first A and the unnamed book.
     */
    @Nullable
    public List<WordBookItem> getUniqueBooks() {
        List<WordBookItem> books = WordBookTable.Companion.listAll();
        if (books == null || books.isEmpty()) {
            return null;
        }

        List<WordBookItem> send = new ArrayList<WordBookItem>();
        HashSet<String> namesAdded = new HashSet<String>();
        if (books == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        int length = books.size();
        for (int i = 0; i < length; i++) {
            if (books.get(i).getStatus() == 1) {
                String bookname = books.get(i).getBookname();
                if (bookname == null) bookname = "";
                if (!namesAdded.contains(bookname)) {
                    bookname = books.get(i).getBookname();
                    if (bookname == null) bookname = "";

                    namesAdded.add(bookname);
                    send.add(books.get(i));
                }
            }
        }
        return send;
    }

    public interface SyncListener {
        void onFinish();

        void onFailure();
    }
}
