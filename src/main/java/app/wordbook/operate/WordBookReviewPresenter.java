/*
 * Runs a word-book review screen. It keeps the loaded words of one book in `words` and the entries
 * marked as needing no review in `noNeedWords`, sends each user action to a repository, and
 * reports every outcome to a view through loading, success and failure calls.
 * `updateReviewProgress` has to run first to set the book id, mode, limit and total count, since
 * several entry points do nothing past `showLoading` while the book id is null. `refreshWords` and
 * `finishReview` fill `words` from `loadAllWords` and then `noNeedWords`, after which
 * `updateCheckedState` flags words and `updateReviewState` picks the review state pushed to the
 * view. `pauseReview` empties both caches and the loaded flag so the next load starts over.
 */
package app.wordbook.operate;

import android.app.Activity;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.wordbookv2.bean.WordBookBean;
import com.evrovan.translator.wordbookv2.wordlist.WordListSearchActivity;
import com.evrovan.translator.wordstudy.WordCardV2Activity;

import app.util2.NetworkUtils;
import app.util2.ThreadUtils;
import app.wordbook.sync.WordSyncManager.StatusCallback;
import app.wordbook.sync.WordSyncManager.SyncCallback;
import app.wordbook.sync.WordSyncManager.WordBookListCallback;
import app.wordbook.sync.WordSyncManager.WordListCallback;
import app.wordbook.sync2.WordBean;
import app.wordbook.sync2.WordReviewState;
import app.wordbook.sync3.WordBookFactory;

import kotlin.ranges.RangesKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One presenter is bound to a single view for its lifetime and builds its own
 * `WordBookRepositoryImpl`, so the cached lists and flags below live exactly as long as this
 * instance and are not shared with other presenters.
 */
public final class WordBookReviewPresenter implements WordBookActions {
    @NotNull
    private final WordBookRepository repository;
    @NotNull
    private final WordBookView view;
    @NotNull
    private List<WordReviewState> words = new ArrayList<WordReviewState>();
    @NotNull
    private List<WordReviewState> noNeedWords = new ArrayList<WordReviewState>();
    /**
     * Set true once `loadAllWords` answers, even with an empty or null list, and reset only by
     * `pauseReview`. Together with an empty `words` it means the book was loaded and has nothing,
     * so no further request is made.
     */
    private boolean wordListLoaded;
    /**
     * Chooses what `refreshWords` shows when there are no words due today. When true it shows
     * either "once more" or "complete"; when false it switches to the all-words page. It is set
     * true at the end of that path, so only the first pass takes the page switch.
     */
    private boolean fromTodayReview;
    @Nullable
    private Integer bookId;
    /**
     * Passed unchanged to most repository calls. In `startReview` the value 2 skips loading the
     * book list. In the error branches a value of 0 always leads to `showNetError` instead of
     * `showWordsEmpty`.
     */
    private int reviewMode = 1;
    /**
     * Holds the `line` argument of `updateReviewProgress` and is passed as the third argument of
     * `loadAllWords`. It keeps -1 until that call is made.
     */
    private int limit = -1;
    /**
     * Only read by the error and offline branches. A value of 0 together with a nonzero
     * `reviewMode` makes them show the empty state rather than a network error.
     */
    private int totalCount = 0;

    public WordBookReviewPresenter(@NotNull WordBookView mView) {
        // The Kotlin `Intrinsics` check throws at once on a null view, so later callbacks can use
        // `view` without null checks.
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
        this.repository = new WordBookRepositoryImpl();
    }

    public final boolean isFromTodayReview() {
        return this.fromTodayReview;
    }

    public final void setFromTodayReview(boolean fromTodayReview) {
        this.fromTodayReview = fromTodayReview;
    }

    @NotNull
    public final WordBookRepository getRepository() {
        return this.repository;
    }

    @NotNull
    public final WordBookView getView() {
        return this.view;
    }

    @Nullable
    public final Integer getBookId() {
        return this.bookId;
    }

    public final int getReviewMode() {
        return this.reviewMode;
    }

    @NotNull
    public final List<WordReviewState> getWords() {
        // This returns the presenter's own list object, not a copy, so a caller that changes it
        // changes the state used by the size comparisons.
        return this.words;
    }

    public final void setWords(@NotNull List<WordReviewState> words) {
        Intrinsics.checkNotNullParameter(words, "<set-?>");
        // This replaces the reference. Anyone still holding the old list, such as a view given it
        // earlier, keeps the old contents.
        this.words = words;
    }

    public final void setNoNeedWords(@NotNull List<WordReviewState> noNeedWords) {
        Intrinsics.checkNotNullParameter(noNeedWords, "<set-?>");
        this.noNeedWords = noNeedWords;
    }

    public final void setWordListLoaded(boolean wordListLoaded) {
        this.wordListLoaded = wordListLoaded;
    }

    /**
     * Collects one id per no-need entry that has a current word, in list order; entries without a
     * word are skipped and duplicates are kept. `updateCheckedState` uses the result as a lookup
     * set.
     */
    private final List<Long> getNoNeedWordIds() {
        List<Long> ids = new ArrayList<Long>();
        Iterator iterator = this.noNeedWords.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            if (wordState != null) {
                Long wordId = wordState.getWordId();
                ids.add(wordId);
            }
        }

        return ids;
    }

    @NotNull
    public final List<WordReviewState> getNoNeedWords() {
        return this.noNeedWords;
    }

    /**
     * Collects the word text of each no-need entry, skipping entries with no word and texts that
     * are null or empty. For example, entries holding "apple", an empty text and no word at all
     * give just ["apple"].
     */
    private final List<String> getNoNeedWordTexts() {
        List texts = new ArrayList();
        Iterator iterator = this.noNeedWords.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            if (wordState != null) {
                String text = wordState.getWord();
                if (text != null && text.length() > 0) {
                    texts.add(text);
                }
            }
        }

        return texts;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Unwraps review states into their beans in order and drops states with no current word. The
     * result can therefore be shorter than the input, or empty, and that shorter list is what the
     * repository receives.
     */
    private final List<WordBean> toWordItems(List<WordReviewState> words) {
        List items = new ArrayList();
        Iterator iterator = words.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            if (wordState != null) {
                items.add(wordState);
            }
        }

        return items;
    }

    /**
     * Wraps each bean in a fresh review state with the prefix flag set to true. The output has
     * exactly as many entries as the input, in the same order; no existing state or flag is
     * reused.
     */
    private final List<WordReviewState> wrapWords(List<WordBean> wordBeanList) {
        List list = new ArrayList();
        int index = 0;

        for (int size = wordBeanList.size(); index < size; index++) {
            WordReviewState state = new WordReviewState();
            state.setCurrentWord((wordBeanList.get(index)));
            state.setShowPrefix(true);
            list.add(state);
        }

        return list;
    }

    /**
     * Asks for today's review words only to get their count. That count, with the current sizes of
     * `words` and `noNeedWords`, is passed to `updateReviewState`. Errors are ignored and make no
     * view call, so any loading indicator stays as the caller left it.
     */
    private final void loadTodayReview() {
        WordBookRepository repo = this.repository;

        repo.loadTodayReviewWords(this.bookId != null ? this.bookId.intValue() : 0, this.reviewMode,
                new WordListCallback() {

                    @Override
                    public void onWordList(@Nullable List<WordBean> words) {
                        // A null list counts as 0 due words. That sends `updateReviewState` down
                        // the branch that does not depend on today's words.
                        int count = 0;
                        if (words != null) {
                            count = words.size();
                        }
                        WordBookReviewPresenter.this.updateReviewState(count, WordBookReviewPresenter.this.words.size(),
                                WordBookReviewPresenter.this.noNeedWords.size());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                    }});

    }

    /**
     * Recomputes the auto-play flag for every entry in `words`. The flag is true only when the
     * entry's word id is among the no-need ids and its text is also among the no-need texts. The
     * two checks use separate lists, so the id and the text may come from different no-need
     * entries.
     */
    private final void updateCheckedState() {
        List ids = this.getNoNeedWordIds();
        List texts = this.getNoNeedWordTexts();
        Iterator iterator = this.words.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            Long currentWordId;
            if (wordState != null) {
                Long wordId = wordState.getWordId();
                currentWordId = wordId;
            } else {
                currentWordId = null;
            }

            // `CollectionsKt.contains` uses equality, so an entry with no word tests a null id
            // against the id list. The text check is made only when this id check passes.
            boolean key = CollectionsKt.contains(ids, currentWordId);
            boolean keyWord = false;
            if (key) {
                WordBean wordState2 = word.getCurrentWord();
                String currentText;
                if (wordState2 != null) {
                    currentText = wordState2.getWord();
                } else {
                    currentText = null;
                }

                if (CollectionsKt.contains(texts, currentText)) {
                    keyWord = true;
                } else {
                    keyWord = false;
                }
            }

            // Each entry is assigned a value on every pass, so a flag left from an earlier pass is
            // cleared once the word no longer matches.
            word.setAutoPlay(keyWord);
        }

    }

    /**
     * Picks one of three review states for the view. Equal sizes always report "complete" with
     * count 0. Otherwise, if words are due today and a book id is set, the count comes from
     * `repository.deleteWordBook` through a `StatusCallback`. Otherwise, if a book id is set, the
     * count is the size of the `loadReviewWords` result. With no book id and unequal sizes nothing
     * is shown.
     */
    private final void updateReviewState(int todayReviewSize, int wordsSize, int noNeedWordsSize) {
        // This check comes before the one on today's size, so 5 due words with `words` and
        // `noNeedWords` both of size 8 still report (false, true, 0). Two empty lists are also
        // equal and give the same result.
        if (wordsSize == noNeedWordsSize) {
            view.updateReviewState(false, true, 0);
        } else {
            Object bookIdValue = this.bookId;
            int currentBookId;
            StatusCallback statusCallback;
            if (todayReviewSize > 0) {
                if (bookIdValue != null) {
                    currentBookId = ((Number) bookIdValue).intValue();
                    // This copy of today's size is captured by the anonymous callback for its
                    // fallback when the reported count is not positive.
                    int finalTodayReviewSize = todayReviewSize;
                    statusCallback = new StatusCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStatus(int count) {
                            int wrongCount = count;
                            if (count <= 0) {
                                // When the reported count is zero or negative, the figure shown
                                // falls back to coerceAtMost applied to today's review size and 10, so a
                                // missing count from the repository still produces a number.
                                wrongCount = RangesKt.coerceAtMost(finalTodayReviewSize, 10);
                            }

                            // Both flags are false here, which separates this state from
                            // "complete" (false, true) and from the no-due-words state (true,
                            // false).
                            WordBookReviewPresenter.this.getView().updateReviewState(false, false, wrongCount);
                        }
                    };
                    // The status callback's `onStatus` runs the view update; its `onStart` does
                    // nothing and it has no error handling of its own here.
                    this.repository.deleteWordBook(currentBookId, statusCallback);
                }
            } else if (bookIdValue != null) {
                currentBookId = ((Number) bookIdValue).intValue();
                // Reached only when no words are due today and the sizes differ. It reports the
                // size of the returned list with the first flag true, and errors are dropped
                // without a view update.
                repository.loadReviewWords(currentBookId, this.reviewMode,
                        new WordListCallback() {

                            @Override
                            public void onWordList(@Nullable List<WordBean> words) {
                                int count = 0;
                                if (words != null) {
                                    count = words.size();
                                }
                                WordBookReviewPresenter.this.getView().updateReviewState(true, false, count);
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(@NotNull String msg) {
                                Intrinsics.checkNotNullParameter(msg, "msg");
                            }});

            }
        }

    }

    @Override
    public void showWordList(@NotNull List<WordReviewState> words) {
        Intrinsics.checkNotNullParameter(words, "words");
        this.view.showLoading();
        ArrayList targetWords = new ArrayList();
        Iterator iterator = words.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            if (wordState != null) {
                targetWords.add(wordState);
                // The bean is read a second time and its update time is set to the current epoch
                // milliseconds. It is the same bean object that the review state holds, so the
                // cached entry is stamped as well.
                WordBean wordState2 = word.getCurrentWord();
                if (wordState2 != null) {
                    wordState2.setUpdateTime(System.currentTimeMillis());
                }
            }
        }

        this.repository.addToNoNeedReview(targetWords, this.reviewMode,
                new WordListCallback() {
                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showOnMoveWordsToNoNeedFail();
                    }

                    @Override
                    public void onWordList(@Nullable List<WordBean> list) {
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showOnMoveWordsToNoNeedSuccess();
                    }

                    @Override
                    public void onStart() {
                    }

                });

    }

    @Override
    public void deleteWord(@NotNull final WordReviewState word) {
        Intrinsics.checkNotNullParameter(word, "word");
        this.view.showLoading();
        WordBookRepository repo = this.repository;
        ArrayList tempWords = new ArrayList();
        WordBean wordState = word.getCurrentWord();
        if (wordState != null) {
            tempWords.add(wordState);
        }

        repo.addToNoNeedReview(tempWords, this.reviewMode,
                new WordListCallback() {

                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showOnSingleOperateMoveWordToNoNeedFail();
                    }

                    @Override
                    public void onWordList(@Nullable List<WordBean> list) {
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showOnSingleOperateMoveWordToNoNeedSuccess();
                    }

                    @Override
                    public void onStart() {
                    }

                });

    }

    @Override
    public void updateReviewProgress(@Nullable Integer bookId, int reviewMode, int line, int totalCount) {
        this.bookId = bookId;
        this.reviewMode = reviewMode;
        this.limit = line;
        this.totalCount = totalCount;
    }

    @Override
    public void exportWords(@NotNull Activity context, @NotNull String bookName, @NotNull List<WordReviewState> sortList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bookName, "bookName");
        Intrinsics.checkNotNullParameter(sortList, "sortList");
        List wordsToExport = new ArrayList();
        Iterator iterator = sortList.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            if (wordState != null) {
                wordsToExport.add(wordState);
            }
        }


        Object bookIdValue = this.bookId;
        if (bookIdValue != null) {
            // The id passed to `launch` is captured now, while the comparison below re-reads
            // `getBookId()` when the callback runs. A call to `updateReviewProgress` in between
            // makes them differ.
            int bookId = ((Number) bookIdValue).intValue();
            this.repository.loadWordBooks(new WordBookListCallback() {

                @Override
                public void onWordBooks(@Nullable List<WordBookBean> list) {
                    if (list != null && !list.isEmpty()) {
                        WordBookBean bookBean = list.get(0);
                        Integer wordBookId = bookBean != null ? bookBean.getId() : null;

                        Integer currentBookId = WordBookReviewPresenter.this.getBookId();
                        // Both ids must be non-null and equal as ints. Any other outcome falls
                        // through to the launch with false below, as does an empty or null book
                        // list.
                        if (currentBookId != null && wordBookId != null && wordBookId.intValue() == ((Number) currentBookId).intValue()) {
                            WordCardV2Activity.Companion.launch(context, wordsToExport, bookName, bookId, WordBookReviewPresenter.this.getReviewMode(), true);
                            return;
                        }
                    }

                    WordCardV2Activity.Companion.launch(context, wordsToExport, bookName, bookId, WordBookReviewPresenter.this.getReviewMode(), false);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(@NotNull String msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    // A failed book-list request still opens the card screen, with the flag false.
                    WordCardV2Activity.Companion.launch(context, wordsToExport, bookName, bookId, WordBookReviewPresenter.this.getReviewMode(), false);
                }});

        }

    }

    @Override
    public void refreshWords() {
        view.showLoading();
        Object bookIdValue;
        if (this.words.isEmpty()) {
            bookIdValue = this.bookId;
            if (bookIdValue != null) {
                final int tmpBookId = ((Number) bookIdValue).intValue();
                // The list was already loaded and came back empty, so the empty state is shown
                // again without repeating the request.
                if (this.wordListLoaded) {
                    this.view.hideLoading();
                    this.view.showWordsEmpty();
                    return;
                }

                this.repository.loadAllWords(tmpBookId, this.reviewMode, this.limit,
                        new WordListCallback() {

                            @Override
                            public void onWordList(@Nullable List<WordBean> totalList) {
                                // The flag is set before the result is checked, so a null or empty
                                // answer also counts as loaded, and the next call takes the early
                                // return above.
                                WordBookReviewPresenter.this.setWordListLoaded(true);
                                if (totalList != null && !totalList.isEmpty()) {
                                    WordBookReviewPresenter.this.setWords(WordBookReviewPresenter.this.wrapWords(totalList));
                                    WordBookReviewPresenter.this.repository.loadNoNeedReviewWords(tmpBookId, WordBookReviewPresenter.this.getReviewMode(),
                                            new WordListCallback() {

                                                @Override
                                                public void onWordList(@Nullable List<WordBean> noNeedReviewWords) {
                                                    if (noNeedReviewWords != null && !noNeedReviewWords.isEmpty()) {
                                                        // A non-empty answer replaces the cache with freshly
                                                        // wrapped states.
                                                        WordBookReviewPresenter.this.setNoNeedWords(WordBookReviewPresenter.this.wrapWords(noNeedReviewWords));
                                                    } else {
                                                        // An empty answer clears the existing list in place
                                                        // instead of replacing it, so every holder of that
                                                        // list object sees it emptied.
                                                        WordBookReviewPresenter.this.getNoNeedWords().clear();
                                                    }

                                                    // This must run only after both lists have been
                                                    // refreshed, because it matches `words` against the
                                                    // ids and texts of `noNeedWords`.
                                                    WordBookReviewPresenter.this.updateCheckedState();
                                                    WordBookReviewPresenter.this.repository.loadTodayReviewWords(tmpBookId, WordBookReviewPresenter.this.getReviewMode(),
                                                            new WordListCallback() {

                                                                @Override
                                                                public void onWordList(@Nullable List<WordBean> todayReviewWords) {
                                                                    // When words are due today, the due list is shown
                                                                    // and the state is computed from the due count. No
                                                                    // second no-need request is made on this path.
                                                                    if (todayReviewWords != null && !todayReviewWords.isEmpty()) {
                                                                        WordBookReviewPresenter.this.view.hideLoading();
                                                                        WordBookReviewPresenter.this.view.showTodayReviewList(WordBookReviewPresenter.this.wrapWords(todayReviewWords));
                                                                        WordBookReviewPresenter.this.updateReviewState(todayReviewWords.size(), WordBookReviewPresenter.this.words.size(), WordBookReviewPresenter.this.noNeedWords.size());
                                                                    } else {
                                                                        Integer currentBookId = WordBookReviewPresenter.this.getBookId();
                                                                        // With nothing due, the no-need list is fetched
                                                                        // again before deciding what to show. The book id is
                                                                        // re-read now, and 0 is sent if it has become null.
                                                                        WordBookReviewPresenter.this.repository.loadNoNeedReviewWords(currentBookId != null ? currentBookId.intValue() : 0, WordBookReviewPresenter.this.getReviewMode(),
                                                                                new WordListCallback() {

                                                                                    @Override
                                                                                    public void onWordList(@Nullable List<WordBean> noNeedTodayReviewWords) {
                                                                                        WordBookReviewPresenter.this.view.hideLoading();
                                                                                        if (noNeedTodayReviewWords != null && !noNeedTodayReviewWords.isEmpty()) {
                                                                                            WordBookReviewPresenter.this.setNoNeedWords(WordBookReviewPresenter.this.wrapWords(noNeedTodayReviewWords));
                                                                                        } else {
                                                                                            WordBookReviewPresenter.this.getNoNeedWords().clear();
                                                                                        }

                                                                                        if (WordBookReviewPresenter.this.isFromTodayReview()) {
                                                                                            // For example, 12 words with 4 marked no-need gives
                                                                                            // "once more", while 12 and 12 gives "complete".
                                                                                            if (WordBookReviewPresenter.this.words.size() > WordBookReviewPresenter.this.getNoNeedWords().size()) {
                                                                                                WordBookReviewPresenter.this.view.showTodayReviewOnceMore();
                                                                                            } else {
                                                                                                WordBookReviewPresenter.this.view.showWordBookReviewComplete();
                                                                                            }
                                                                                        } else {
                                                                                            WordBookReviewPresenter.this.view.changeToAllWordsPage();
                                                                                        }

                                                                                        // A today size of 0 means `updateReviewState` never
                                                                                        // takes its `deleteWordBook` branch from here. It
                                                                                        // ends either in "complete" or in a
                                                                                        // `loadReviewWords` request.
                                                                                        WordBookReviewPresenter.this.updateReviewState(0, WordBookReviewPresenter.this.words.size(),
                                                                                                WordBookReviewPresenter.this.getNoNeedWords().size());
                                                                                        WordBookReviewPresenter.this.setFromTodayReview(true);
                                                                                    }

                                                                                    @Override
                                                                                    public void onStart() {
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(@NotNull String msg) {
                                                                                        Intrinsics.checkNotNullParameter(msg, "msg");
                                                                                        WordBookReviewPresenter.this.view.hideLoading();
                                                                                        // The failed request counts as zero no-need words.
                                                                                        // With the non-empty `words` loaded just above, the
                                                                                        // sizes then differ and `loadReviewWords` is asked
                                                                                        // for the count.
                                                                                        WordBookReviewPresenter.this.updateReviewState(0, WordBookReviewPresenter.this.words.size(), 0);
                                                                                    }});

                                                                    }
                                                                }

                                                                @Override
                                                                public void onStart() {
                                                                }

                                                                @Override
                                                                public void onError(@NotNull String msg) {
                                                                    Intrinsics.checkNotNullParameter(msg, "msg");
                                                                    // A failed today-review request only hides the
                                                                    // indicator. The lists already loaded stay cached,
                                                                    // so `words` is no longer empty on the next call.
                                                                    WordBookReviewPresenter.this.view.hideLoading();
                                                                }});

                                                }

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onError(@NotNull String msg) {
                                                    Intrinsics.checkNotNullParameter(msg, "msg");
                                                    WordBookReviewPresenter.this.view.hideLoading();
                                                }});

                                } else if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getApplication())) {
                                    // An empty or null full list while the device is online is
                                    // taken as a book that really has no words.
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    WordBookReviewPresenter.this.view.showWordsEmpty();
                                } else {
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    // Offline with an empty answer: the empty state is shown only
                                    // when the total count is 0 and the mode is nonzero. For
                                    // example, total 0 with mode 1 shows empty, while total 0 with
                                    // mode 0 shows a network error.
                                    if (WordBookReviewPresenter.this.getTotalCount() == 0 && WordBookReviewPresenter.this.getReviewMode() != 0) {
                                        WordBookReviewPresenter.this.view.showWordsEmpty();
                                    } else {
                                        WordBookReviewPresenter.this.view.showNetError();
                                    }

                                }

                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(@NotNull String msg) {
                                // A failed full load uses the same empty-or-network-error rule as
                                // the offline case above.
                                Intrinsics.checkNotNullParameter(msg, "msg");
                                WordBookReviewPresenter.this.view.hideLoading();
                                if (WordBookReviewPresenter.this.getTotalCount() == 0 && WordBookReviewPresenter.this.getReviewMode() != 0) {
                                    WordBookReviewPresenter.this.view.showWordsEmpty();
                                } else {
                                    WordBookReviewPresenter.this.view.showNetError();
                                }

                            }
                        });

            }
        } else if (this.noNeedWords.size() == this.words.size()) {
            // Only the sizes are compared, so this shows completion without a request whenever the
            // two counts match, whatever the entries are.
            this.view.hideLoading();
            this.view.showWordBookReviewComplete();
        } else {
            bookIdValue = this.bookId;
            if (bookIdValue != null) {
                // The cached lists are kept on this path; only today's review and, when nothing is
                // due, the no-need list are fetched again.
                int bookId = ((Number) bookIdValue).intValue();
                int mode = this.reviewMode;
                WordBookRepository repo = WordBookReviewPresenter.this.repository;

                repo.loadTodayReviewWords(bookId, mode,
                        new WordListCallback() {

                            @Override
                            public void onWordList(@Nullable List<WordBean> todayReviewList) {
                                if (todayReviewList != null && !todayReviewList.isEmpty()) {
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    // The due list is shown first. `loadTodayReview` then requests
                                    // the same due words again, only to feed their count into
                                    // `updateReviewState`.
                                    WordBookReviewPresenter.this.view.showTodayReviewList(WordBookReviewPresenter.this.wrapWords(todayReviewList));
                                    WordBookReviewPresenter.this.loadTodayReview();
                                } else {
                                    WordBookRepository repo = WordBookReviewPresenter.this.repository;
                                    Integer currentBookId = WordBookReviewPresenter.this.getBookId();

                                    // Unlike the first-load path, `fromTodayReview` is not checked
                                    // here, so the result is always "once more" or "complete",
                                    // decided by the sizes after this reload.
                                    repo.loadNoNeedReviewWords(currentBookId != null ? currentBookId.intValue() : 0, WordBookReviewPresenter.this.getReviewMode(),
                                            new WordListCallback() {

                                                @Override
                                                public void onWordList(@Nullable List<WordBean> noNeedReviewList) {
                                                    WordBookReviewPresenter.this.view.hideLoading();
                                                    if (noNeedReviewList != null && !noNeedReviewList.isEmpty()) {
                                                        WordBookReviewPresenter.this.setNoNeedWords(WordBookReviewPresenter.this.wrapWords(noNeedReviewList));
                                                    } else {
                                                        WordBookReviewPresenter.this.getNoNeedWords().clear();
                                                    }

                                                    if (WordBookReviewPresenter.this.words.size() > WordBookReviewPresenter.this.getNoNeedWords().size()) {
                                                        WordBookReviewPresenter.this.view.showTodayReviewOnceMore();
                                                    } else {
                                                        WordBookReviewPresenter.this.view.showWordBookReviewComplete();
                                                    }

                                                    WordBookReviewPresenter.this.updateReviewState(0, WordBookReviewPresenter.this.words.size(), WordBookReviewPresenter.this.getNoNeedWords().size());
                                                }

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onError(@NotNull String msg) {
                                                    Intrinsics.checkNotNullParameter(msg, "msg");
                                                    WordBookReviewPresenter.this.view.hideLoading();
                                                    // The failed request counts as zero no-need words,
                                                    // so unequal sizes lead on to the `loadReviewWords`
                                                    // state request.
                                                    WordBookReviewPresenter.this.updateReviewState(0, WordBookReviewPresenter.this.words.size(), 0);
                                                }});

                                }
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(@NotNull String msg) {
                                Intrinsics.checkNotNullParameter(msg, "msg");
                                WordBookReviewPresenter.this.view.hideLoading();
                                // A failed today-review request uses the same
                                // empty-or-network-error rule as the full load.
                                if (WordBookReviewPresenter.this.getTotalCount() == 0 && WordBookReviewPresenter.this.getReviewMode() != 0) {
                                    WordBookReviewPresenter.this.view.showWordsEmpty();
                                } else {
                                    WordBookReviewPresenter.this.view.showNetError();
                                }
                            }
                        });

            }
        }
    }

    @Override
    public void startReview() {
        view.showLoading();
        if (this.reviewMode == 2) {
            this.view.showSelectBooks(new ArrayList());
            this.view.hideLoading();
        } else {
            this.repository.loadBookList(new WordBookListCallback() {

                @Override
                public void onWordBooks(@Nullable List<WordBookBean> booksList) {
                    WordBookReviewPresenter.this.view.hideLoading();
                    // A null list hides the indicator but shows no selection, unlike the error
                    // path, which shows an empty one.
                    if (booksList != null) {
                        WordBookReviewPresenter.this.view.showSelectBooks(booksList);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(@NotNull String msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    WordBookReviewPresenter.this.view.hideLoading();
                    WordBookReviewPresenter.this.view.showSelectBooks(new ArrayList());
                }});

        }

    }

    @Override
    public void reviewWord(@NotNull final WordReviewState word, final int deletePosition) {
        Intrinsics.checkNotNullParameter(word, "word");
        this.view.showLoading();
        WordBookRepository repo = this.repository;
        ArrayList words = new ArrayList();
        words.add(word);
        // `toWordItems` drops a state that has no word, so in that case the repository receives an
        // empty list.
        repo.deleteWords(this.toWordItems(words), this.reviewMode, new SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                WordBookReviewPresenter.this.view.hideLoading();
                Iterator iterator = WordBookReviewPresenter.this.words.iterator();

                Long wordId;
                Long deletedWordId;
                while (iterator.hasNext()) {
                    WordReviewState state = (WordReviewState) iterator.next();
                    WordBean currentWord = state.getCurrentWord();
                    if (currentWord != null) {
                        wordId = currentWord.getWordId();
                    } else {
                        wordId = null;
                    }

                    WordBean deletedWord = word.getCurrentWord();
                    if (deletedWord != null) {
                        deletedWordId = deletedWord.getWordId();
                    } else {
                        deletedWordId = null;
                    }

                    // `Intrinsics.areEqual` is null-safe, so two missing ids count as equal and an
                    // entry without a word can match.
                    if (Intrinsics.areEqual(wordId, deletedWordId)) {
                        WordBookReviewPresenter.this.words.remove(state);
                        // The loop stops right after `remove`. Calling `next()` on this iterator
                        // after removing through the list would throw
                        // `ConcurrentModificationException`, and stopping also limits the removal
                        // to the first match.
                        break;
                    }
                }

                // The same word is also taken out of the no-need list, so the two sizes compared
                // in updateReviewState stay consistent.
                iterator = WordBookReviewPresenter.this.noNeedWords.iterator();

                while (iterator.hasNext()) {
                    WordReviewState state = (WordReviewState) iterator.next();
                    WordBean currentWord = state.getCurrentWord();
                    if (currentWord != null) {
                        wordId = currentWord.getWordId();
                    } else {
                        wordId = null;
                    }

                    WordBean deletedWord = word.getCurrentWord();
                    if (deletedWord != null) {
                        deletedWordId = deletedWord.getWordId();
                    } else {
                        deletedWordId = null;
                    }

                    if (Intrinsics.areEqual(wordId, deletedWordId)) {
                        WordBookReviewPresenter.this.noNeedWords.remove(state);
                        break;
                    }
                }

                // If that was the last word, only the empty state is shown, with no today-review
                // refresh. Otherwise the view is told the position and the review state is
                // recomputed.
                if (WordBookReviewPresenter.this.words.isEmpty()) {
                    WordBookReviewPresenter.this.view.showWordsEmpty();
                } else {
                    WordBookReviewPresenter.this.view.singleOperateDeleteWordSuccess(deletePosition);
                    WordBookReviewPresenter.this.loadTodayReview();
                }

            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.singleOperateDeleteWordFail();
            }

        });

    }

    @Override
    public void copyWordsToBook(@NotNull final List<WordReviewState> words, @NotNull final WordBookBean targetBook) {
        Intrinsics.checkNotNullParameter(words, "list");
        Intrinsics.checkNotNullParameter(targetBook, "targetBook");
        this.view.showLoading();
        List wordTriples = new ArrayList();
        Iterator iterator = words.iterator();

        while (iterator.hasNext()) {
            WordReviewState state = (WordReviewState) iterator.next();
            // Defaults to the empty string and stays that way when the state has no word. Text and
            // target translation get the same default, so no triple ever holds null.
            String transFrom = "";
            WordBean currentWord = state.getCurrentWord();
            String text;
            if (currentWord != null) {
                text = currentWord.getWord();
                if (text == null) {
                    text = "";
                }
            } else {
                text = "";
            }

            String transTo = "";
            currentWord = state.getCurrentWord();
            if (currentWord != null) {
                transFrom = currentWord.getTransFrom();
                if (transFrom == null) {
                    transFrom = "";
                }
            }

            currentWord = state.getCurrentWord();
            if (currentWord != null) {
                transTo = currentWord.getTransTo();
                if (transTo == null) {
                    transTo = "";
                }
            }

            // The order in each triple is word text, source translation, target translation.
            wordTriples.add(new Triple(text, transFrom, transTo));
        }

        this.repository.updateWords(wordTriples,
                new WordListCallback() {

                    @Override
                    public void onWordList(@Nullable List<WordBean> existedWords) {
                        if (existedWords != null && !existedWords.isEmpty()) {
                            int existsSize = existedWords.size();
                            // Existence is judged by count alone. For example, copying 5 words
                            // where 5 exist shows tip 5 and copies nothing; where 2 exist it
                            // copies all 5 and then shows tip 2.
                            if (existsSize == words.size()) {
                                WordBookReviewPresenter.this.view.hideLoading();
                                WordBookReviewPresenter.this.view.showCopyWordsTip(existsSize);
                            } else {
                                WordBookReviewPresenter.this.repository.copyWordsToBook(WordBookReviewPresenter.this.toWordItems(words), targetBook,
                                        new SyncCallback() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess() {
                                                WordBookReviewPresenter.this.view.hideLoading();
                                                // `existsSize` is at least 1 on this path, because a
                                                // null or empty existing list takes the other
                                                // branch, so this success always shows the tip.
                                                if (existsSize > 0) {
                                                    WordBookReviewPresenter.this.view.showCopyWordsTip(existsSize);
                                                } else {
                                                    WordBookReviewPresenter.this.view.showOnCopyWordsToBookSuccess();
                                                }
                                            }

                                            @Override
                                            public void onError(@NotNull String msg) {
                                                Intrinsics.checkNotNullParameter(msg, "msg");
                                                WordBookReviewPresenter.this.view.hideLoading();
                                                WordBookReviewPresenter.this.view.showOnCopyWordsToBookFail();
                                            }

                                        });

                            }
                        } else {
                            // No existing duplicates were reported, so the copy runs and plain
                            // success is shown.
                            WordBookReviewPresenter.this.repository.copyWordsToBook(WordBookReviewPresenter.this.toWordItems(words), targetBook, new SyncCallback() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    WordBookReviewPresenter.this.view.showOnCopyWordsToBookSuccess();
                                }

                                @Override
                                public void onError(@NotNull String msg) {
                                    Intrinsics.checkNotNullParameter(msg, "msg");
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    WordBookReviewPresenter.this.view.showOnCopyWordsToBookFail();
                                }

                            });
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        // A failed existence check does not stop the copy. The words are copied as
                        // if none existed.
                        WordBookReviewPresenter.this.repository.copyWordsToBook(WordBookReviewPresenter.this.toWordItems(words), targetBook,
                                new SyncCallback() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        WordBookReviewPresenter.this.view.hideLoading();
                                        WordBookReviewPresenter.this.view.showOnCopyWordsToBookSuccess();
                                    }

                                    @Override
                                    public void onError(@NotNull String msg) {
                                        Intrinsics.checkNotNullParameter(msg, "msg");
                                        WordBookReviewPresenter.this.view.hideLoading();
                                        WordBookReviewPresenter.this.view.showOnCopyWordsToBookFail();
                                    }

                                });

                    }

                });

    }

    @Override
    public void moveWordsToBook(@NotNull final List<WordReviewState> words, @NotNull WordBookBean targetBook) {
        Intrinsics.checkNotNullParameter(words, "list");
        Intrinsics.checkNotNullParameter(targetBook, "targetBook");
        this.view.showLoading();
        this.repository.moveWordsToBook(this.toWordItems(words), targetBook, this.reviewMode, new SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.showOnMoveWordsSuccess();
                // This runs after the view update, so the view is told of success before the cache
                // shrinks.
                WordBookReviewPresenter.this.words.removeAll(words);
            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.showOnMoveWordsFail();
            }

        });

    }

    @Override
    public void updateBookName(@NotNull String bookName, boolean isCrowd) {
        Intrinsics.checkNotNullParameter(bookName, "bookName");
        WordBookBean book = WordBookFactory.Companion.createBook(bookName, isCrowd);
        this.repository.addWordBook(book, new SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.showOnAddSelfBookSuccess();
            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.showOnDeleteWordsFail();
            }

        });

    }

    @Override
    public void showExportDialog(@NotNull Activity context, @NotNull String bookName, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bookName, "bookName");
        if (!this.words.isEmpty()) {
            WordListSearchActivity.Companion.launch(context, this.words, bookName, index);
        }

    }

    @Override
    public void dismissDialog() {
        Object bookIdValue = this.bookId;
        if (bookIdValue != null) {
            int bookId = ((Number) bookIdValue).intValue();
            if (!this.words.isEmpty()) {
                this.view.showLoading();
                // The view's no-need list is blanked first, so stale entries are not shown while
                // the request is pending.
                this.view.showNoNeedReviewList(new ArrayList());
                this.repository.loadNoNeedReviewWords(bookId, this.reviewMode, new WordListCallback() {

                    @Override
                    public void onWordList(@Nullable List<WordBean> userDeletedWords) {
                        WordBookReviewPresenter.this.view.hideLoading();
                        if (userDeletedWords != null && !userDeletedWords.isEmpty()) {
                            // The same wrapped list object is stored in the cache and given to the
                            // view.
                            List noNeedWordList = WordBookReviewPresenter.this.wrapWords(userDeletedWords);
                            WordBookReviewPresenter.this.setNoNeedWords(noNeedWordList);
                            WordBookReviewPresenter.this.view.showNoNeedReviewList(noNeedWordList);
                        } else {
                            WordBookReviewPresenter.this.noNeedWords.clear();
                            WordBookReviewPresenter.this.view.showNoNeedReviewEmpty();
                        }

                        // This runs on both the empty and the non-empty path, so the review state
                        // is always refreshed against the updated no-need count.
                        WordBookReviewPresenter.this.loadTodayReview();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showNoNeedReviewList(WordBookReviewPresenter.this.noNeedWords);
                    }

                });

            } else {
                this.view.showWordsEmpty();
            }
        }

    }

    @Override
    public void moveWordToNoNeed(@NotNull WordReviewState word, final int finalDeletePosition) {
        Intrinsics.checkNotNullParameter(word, "word");
        WordBookRepository repo = this.repository;
        ArrayList words = new ArrayList();
        WordBean wordState = word.getCurrentWord();
        if (wordState != null) {
            words.add(wordState);
        }

        repo.moveWordsToNoNeedReview(words, this.reviewMode, new WordListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onWordList(@Nullable List<WordBean> list) {
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.singleOperateReviewWordSuccess(finalDeletePosition);
            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WordBookReviewPresenter.this.view.hideLoading();
                WordBookReviewPresenter.this.view.singleOperateReviewWordFail();
            }

        });

    }

    @Override
    public void loadWords() {
        view.showLoading();
        ArrayList noNeedWords = new ArrayList();
        Iterator iterator = this.words.iterator();

        while (iterator.hasNext()) {
            WordReviewState word = (WordReviewState) iterator.next();
            WordBean wordState = word.getCurrentWord();
            if (wordState != null) {
                noNeedWords.add(wordState);
            }
        }

        this.repository.moveWordsToNoNeedReview(noNeedWords, this.reviewMode,
                new WordListCallback() {

                    @Override
                    public void onWordList(@Nullable List<WordBean> list) {
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.refresh();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        WordBookReviewPresenter.this.view.hideLoading();
                    }
                });

    }

    @Override
    public void deleteWords(@NotNull final List<WordReviewState> words) {
        Intrinsics.checkNotNullParameter(words, "words");
        this.view.showLoading();
        this.repository.deleteWords(this.toWordItems(words),
                this.reviewMode, new SyncCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showOnDeleteWordsSuccess();
                        // `removeAll` relies on `WordReviewState` equality, so states rebuilt by
                        // `wrapWords` after a reload are removed only if that equality holds.
                        WordBookReviewPresenter.this.words.removeAll(words);
                        WordBookReviewPresenter.this.loadTodayReview();
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        WordBookReviewPresenter.this.view.hideLoading();
                        WordBookReviewPresenter.this.view.showOnDeleteWordsFail();
                    }

                });

    }

    @Override
    public void pauseReview() {
        this.repository.clear();
        this.words.clear();
        this.noNeedWords.clear();
        this.wordListLoaded = false;
    }

    @Override
    public void finishReview() {
        if (this.wordListLoaded && this.words.isEmpty()) {
            // Only this branch goes through `ThreadUtils.runOnMainThread`. The request paths
            // update the view straight from their callbacks.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    WordBookReviewPresenter.this.view.hideLoading();
                    WordBookReviewPresenter.this.view.showWordsEmpty();
                }
            });

        } else {
            Object bookIdValue = this.bookId;
            if (bookIdValue != null) {
                int bookId = ((Number) bookIdValue).intValue();
                this.view.showLoading();
                // The all-words list is blanked before the request, so stale entries are not shown
                // while loading.
                this.view.showALlWordList(new ArrayList());
                this.repository.loadAllWords(bookId, this.reviewMode, this.limit,
                        new WordListCallback() {

                            @Override
                            public void onWordList(@Nullable List<WordBean> totalList) {
                                // Set before the result is checked, so an empty answer also makes
                                // the next call take the early empty-state branch.
                                WordBookReviewPresenter.this.setWordListLoaded(true);
                                if (totalList != null && !totalList.isEmpty()) {
                                    WordBookReviewPresenter.this.setWords(WordBookReviewPresenter.this.wrapWords(totalList));
                                    WordBookReviewPresenter.this.repository.loadNoNeedReviewWords(bookId, WordBookReviewPresenter.this.getReviewMode(),
                                            new WordListCallback() {

                                                @Override
                                                public void onWordList(@Nullable List<WordBean> noNeedReviewList) {
                                                    WordBookReviewPresenter.this.view.hideLoading();
                                                    if (noNeedReviewList != null && !noNeedReviewList.isEmpty()) {
                                                        WordBookReviewPresenter.this.setNoNeedWords(WordBookReviewPresenter.this.wrapWords(noNeedReviewList));
                                                    } else {
                                                        WordBookReviewPresenter.this.getNoNeedWords().clear();
                                                    }

                                                    // As in `refreshWords`, flags are recomputed only
                                                    // after both lists are current.
                                                    WordBookReviewPresenter.this.updateCheckedState();
                                                    // The view receives the presenter's own `words`
                                                    // object, not a copy.
                                                    WordBookReviewPresenter.this.view.showALlWordList(WordBookReviewPresenter.this.words);
                                                    // The review state is recomputed once the cached
                                                    // lists match the repository.
                                                    WordBookReviewPresenter.this.loadTodayReview();
                                                }

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onError(@NotNull String msg) {
                                                    Intrinsics.checkNotNullParameter(msg, "msg");
                                                    WordBookReviewPresenter.this.view.hideLoading();
                                                    // A failed no-need request after a successful full
                                                    // load still ends in empty or network error. `words`
                                                    // has already been replaced, though, so a later
                                                    // `refreshWords` will not reload.
                                                    if (WordBookReviewPresenter.this.getTotalCount() == 0 && WordBookReviewPresenter.this.getReviewMode() != 0) {
                                                        WordBookReviewPresenter.this.view.showWordsEmpty();
                                                    } else {
                                                        WordBookReviewPresenter.this.view.showNetError();
                                                    }

                                                }

                                            });

                                } else if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getApplication())) {
                                    // Online with nothing returned is treated as a book with no
                                    // words. Offline, the total-count and mode rule below decides
                                    // between empty and network error.
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    WordBookReviewPresenter.this.view.showWordsEmpty();
                                } else if (WordBookReviewPresenter.this.getTotalCount() == 0 && WordBookReviewPresenter.this.getReviewMode() != 0) {
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    WordBookReviewPresenter.this.view.showWordsEmpty();
                                } else {
                                    WordBookReviewPresenter.this.view.hideLoading();
                                    WordBookReviewPresenter.this.view.showNetError();
                                }

                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(@NotNull String msg) {
                                Intrinsics.checkNotNullParameter(msg, "msg");
                                WordBookReviewPresenter.this.view.hideLoading();
                                // A failed full load follows the same rule: empty only for total 0
                                // with a nonzero mode, otherwise a network error.
                                if (WordBookReviewPresenter.this.getTotalCount() == 0 && WordBookReviewPresenter.this.getReviewMode() != 0) {
                                    WordBookReviewPresenter.this.view.showWordsEmpty();
                                } else {
                                    WordBookReviewPresenter.this.view.showNetError();
                                }

                            }
                        });


            }
        }
    }
}
