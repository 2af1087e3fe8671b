/*
 * Shows the saved words and phrases of one word book as a list, or of every book when no book (or
 * a book with an empty name) is passed in, and switches between list, loading, empty, error and
 * login-prompt layouts. Data flows from loadData, through a database or background query, into
 * applyLocalItems or applyDatabaseItems, and then into showWordItems, which fills the WordAdapter
 * and scrolls back to the row saved by onDestroyView. The parent CollectEditListener drives
 * setStatus: NORMAL opens the translator on tap, and EDITOR turns taps into multi-selection with
 * delete and copy-to-book actions, where deletions sync through WordSyncManager before rows are
 * removed. A popup picks one of three DisplayMode filters, and a background check decides whether
 * the word-learning button is active. Most view helpers dereference fields bound in
 * createRootViewDone, so they expect that method to have run first.
 */
package com.evrovan.translator.collect.view.word;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseFragment;
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.collect.BaseCollectFragment;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.wordbook.WordCollectFragment;
import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.evrovan.translator.wordbook.search.CollectSearchActivity;
import com.evrovan.translator.wordbook.selectbook.SelectBookDialog;
import com.evrovan.translator.wordstudy.WordCardActivity;

import app.util3.DensityUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import thread.pool.BackgroundExecutor;
import app.ui.BasePresenter;
import app.wordbook.WordBookDataManager;
import app.wordbook.WordBookPrefs;
import app.wordbook.db.WordDao;
import app.wordbook.db.DefaultWordTable;
import g.l.p.d1.report.WordBookReporter;
import app.translator.wordbook.book.WordBookAdapter.OnCopyToBookListener;
import app.wordbook.sync.WordSyncManager;
import app.login2.LoginSogouManager;
import app.dict.offline.db.DictDao;
import collect.ui.CollectEditListener;
import collect.ui.CollectEditable;
import word.adapter.WordAdapter;
import app.model.EmptyModelC;
import app.voice.VoiceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class WordFavouriteFragment extends BaseFragment implements LoadMoreRecyclerView.OnLoadMoreListener,
        WordAdapter.Listener, View.OnClickListener, CollectEditable, OnCopyToBookListener {
    /**
     * Bundle key under which newInstance(WordBookItem) stores the book and onCreate reads it back.
     */
    private static final String DATA_KEY = "DATA_KEY";
    private WordAdapter mDataAdapter;
    private Context mContext;
    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayout mLoginLayout;
    private LinearLayout mEmptyLayout, mShowModeLayout;
    private FrameLayout mErrorLayout;
    private RelativeLayout mAllSelectLayout;
    private View mPopContentView;
    private PopupWindow mPopupWindow;
    private PopupWindow mModeSelectPopupWindow;
    private boolean mSelectAll = false;
    private CollectEditListener mCallback;
    /**
     * loadData treats -1 as "do not query": it only refreshes the load-more footer and returns.
     */
    private int mPageSize = 1;
    /**
     * setStatus checks this flag and shows the empty layout only when it is false; every path that
     * shows items sets it back to false.
     */
    private boolean mLoading = false;
    /**
     * Set by showErrorLayout; while it is true, setStatus will not replace the error view with the
     * empty view.
     */
    private boolean isErrorStatus = false;
    private TextView mDeleteAllView;
    private TextView mSelectAllView;
    private TextView tvCopyWords;
    private ImageView mLoadingView;
    /**
     * NORMAL makes a tap open the translator and makes sendDeleteRequest remove mCurrentItem;
     * EDITOR makes a tap toggle selection and makes sendDeleteRequest remove every selected item.
     */
    private BaseCollectFragment.Status mStatus = BaseCollectFragment.Status.NORMAL;
    /**
     * Single item targeted by a long press or by deleteWordCollectItem, read by the NORMAL branch
     * of sendDeleteRequest.
     */
    private WordItem mCurrentItem;
    /**
     * Gates every onCanEdit call, so the parent only hears about edit availability from the page
     * that is on screen.
     */
    private boolean mIsVisible; // 当前界面是否可见（true:可见, false:不可见）
    private View rootView;
    /**
     * Null when the fragment is built without arguments; isAllWordBook also treats a book with an
     * empty name as the all-words view.
     */
    private WordBookItem wordBookItem;
    private ImageView mIvSelectAll;
    private SelectBookDialog mSelectDialog;
    /**
     * Current row filter; the on* selection handlers compare against it so that picking the active
     * mode changes nothing.
     */
    private DisplayMode mMode = DisplayMode.ALL;
    private TextView mTvShowMode;
    private ImageView mIvShowModeArrow;
    private RelativeLayout mRlAllShow, mRlHideDict, mRlHideText;
    private TextView mTvAllShow, mTvHideDict, mTvHideText;
    private ImageView mIvWordLearning;
    private TextView mTvWordLearning;
    private View mVRedDot;
    private RelativeLayout rlSearch;
    private TextView tvSearch;
    private ImageView ivSearch;
    /**
     * Becomes true on the first showWordItems call, so the saved scroll position is restored once
     * per fragment instance and not on every reload.
     */
    private boolean mLocateLastPosition = false;
    /**
     * Snapshot written on the main thread by updateLearningButtonStatus and read on a background
     * thread by updateWordLearningButton; volatile makes the new list reference visible across
     * those threads.
     */
    private volatile List<WordItem> mLearningItems = Collections.emptyList();

    /**
     * Callers post this only after checking mCallback is non-null, because it dereferences the
     * callback.
     */
    private void disableEditOnError() {
        if (mIsVisible) {
            mCallback.onCanEdit(false);
        }
    }

    private void resetModeArrow() {
        mIvShowModeArrow.setImageResource(R.drawable.word_book_mode_arrow_down);
    }

    @Override
    public int getCancelTag() {
        return 3;
    }

    /**
     * True only when the adapter exists and holds at least one item, so an empty or unbuilt list
     * cannot enter edit mode.
     */
    @Override
    public boolean canEditor() {
        if (mDataAdapter == null) {
            return false;
        } else if (mDataAdapter.getItems().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds every view, builds the adapter for wordBookItem and wires click listeners; every other
     * view-touching method depends on the fields set here.
     */
    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        mLoadingView = (ImageView) findViewById(R.id.loading_view);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycle_view);

        // Zero durations and no change animations make selection toggles and filter switches
        // redraw rows immediately; the cast assumes the list keeps a SimpleItemAnimator-based
        // default animator.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        mDataAdapter = new WordAdapter(this);
        mDataAdapter.setBookItem(wordBookItem);
        // Exceptions thrown during child layout are printed and swallowed instead of propagating
        // out of the layout pass.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.setAdapter(mDataAdapter);
        mLoginLayout = (LinearLayout) findViewById(R.id.collect_login_layout);
        mLoginLayout.setOnClickListener(this);
        mEmptyLayout = (LinearLayout) findViewById(R.id.collect_empty_layout);

        mErrorLayout = (FrameLayout) findViewById(R.id.collect_error_layout);
        mErrorLayout.setOnClickListener(this);

        mAllSelectLayout = (RelativeLayout) findViewById(R.id.collect_all_select);
        mAllSelectLayout.setOnClickListener(this);
        mSelectAllView = (TextView) findViewById(R.id.collect_select_all);
        mSelectAllView.setOnClickListener(this);
        mDeleteAllView = (TextView) findViewById(R.id.collect_delete_all);
        mDeleteAllView.setOnClickListener(this);
        mIvSelectAll = (ImageView) findViewById(R.id.iv_select_all);
        mIvSelectAll.setOnClickListener(this);
        mIvSelectAll.setImageResource(R.drawable.word_book_select_all_normal);

        mShowModeLayout = (LinearLayout) findViewById(R.id.show_mode_layout);
        mTvShowMode = (TextView) findViewById(R.id.tv_show_mode);
        mTvShowMode.setOnClickListener(this);
        mIvShowModeArrow = (ImageView) findViewById(R.id.iv_show_mode_arrow);

        mTvWordLearning = (TextView) findViewById(R.id.tv_word_learning);
        mIvWordLearning = (ImageView) findViewById(R.id.iv_word_learning);
        mVRedDot = findViewById(R.id.v_red_dot);
        // The red dot shows until enterWordLearning writes false to this preference; a missing key
        // defaults to true, so it shows on first use.
        if (PreferenceManager.getInstance().getBoolean("show_word_book_new_feature", true)) {
            mVRedDot.setVisibility(View.VISIBLE);
        }else {
            mVRedDot.setVisibility(View.GONE);
        }

        rootView = findViewById(R.id.parent_view);
        tvCopyWords = (TextView) findViewById(R.id.tv_copy_words);
        tvCopyWords.setOnClickListener(this);

        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        // Search opens with the rows currently in the adapter; the report passes scope 1 for the
        // all-words view, 3 with the book name for a local book, and 2 otherwise, the same scheme
        // used by every other report call here.
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectSearchActivity.Companion.launch(getActivity(), mDataAdapter.getItems(), wordBookItem);
                if (isAllWordBook()) {
                    WordBookReporter.getInstance().reportListSearchClick("", 1);
                } else if(wordBookItem.isLocal()){
                    WordBookReporter.getInstance().reportListSearchClick(wordBookItem.getBookname(), 3);
                } else {
                    WordBookReporter.getInstance().reportListSearchClick("", 2);
                }
            }
        });

        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        // 本地词书不支持删除和全选
        if (null != wordBookItem && wordBookItem.isLocal()) {
            // INVISIBLE keeps the delete label's space in the bottom bar, while the select-all
            // controls are removed from layout entirely with GONE.
            mDeleteAllView.setVisibility(View.INVISIBLE);
            mSelectAllView.setVisibility(View.GONE);
            mIvSelectAll.setVisibility(View.GONE);
        }
    }

    /**
     * getSelectedPosition returns -1 when no row is selected, and nothing happens then; in EDITOR
     * status sendDeleteRequest ignores mCurrentItem and deletes the selected items instead.
     */
    public void deleteWordCollectItem() {
        int position = mDataAdapter.getSelectedPosition();
        if (position != -1) {
            String message = "deleteWordCollectItem: " + position;
            mCurrentItem = mDataAdapter.getItems().get(position);
            sendDeleteRequest();
        }
    }

    public static WordFavouriteFragment newInstance() {
        return new WordFavouriteFragment();
    }

    /**
     * The book travels as a Parcelable argument so it is restored by onCreate when the fragment is
     * recreated; the no-argument factory yields the all-words view.
     */
    public static WordFavouriteFragment newInstance(WordBookItem item) {
        WordFavouriteFragment fragment = new WordFavouriteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA_KEY, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adapter callback that keeps mSelectAll, the select-all icon and the bottom label in step
     * with the adapter's own selection state.
     */
    @Override
    public void onAllSelected(boolean isAllSelected) {
        if (isAllSelected) {
            mSelectAll = true;
            mIvSelectAll.setImageResource(R.drawable.word_book_select_icon);
            mDeleteAllView.setText(R.string.collect_delete_all);
        } else {
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.drawable.word_book_un_select);
            mDeleteAllView.setText(R.string.collect_all_select);
        }
    }

    /**
     * The select-all text and icon share one handler, and the error layout doubles as a retry
     * button that reloads through upDateUI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_select_all:
            case R.id.iv_select_all:
                selectAll();
                break;
            case R.id.collect_delete_all:
                deleteSelect();
                break;
            case R.id.collect_login_layout:
                gotoLogin();
                break;
            case R.id.collect_error_layout:
                upDateUI(true);
                break;
            // In the all-words view the dialog gets a synthesized, non-local book carrying the
            // all-words name as its source; this fragment is passed as OnCopyToBookListener, so
            // the chosen target arrives in onCopyToBook.
            case R.id.tv_copy_words:
                if (isAllWordBook()) {
                    WordBookItem item = new WordBookItem();
                    item.setBookname("全部词句");
                    item.setLocal(false);
                    mSelectDialog = SelectBookDialog.Companion.createAndShow(getChildFragmentManager(), item, this);
                } else {
                    mSelectDialog = SelectBookDialog.Companion.createAndShow(getChildFragmentManager(), wordBookItem, this);
                }
                if (isAllWordBook()) {
                    WordBookReporter.getInstance().reportListCopyToGroup("", 1);
                } else if(wordBookItem.isLocal()){
                    WordBookReporter.getInstance().reportListCopyToGroup(wordBookItem.getBookname(), 3);
                } else {
                    WordBookReporter.getInstance().reportListCopyToGroup("", 2);
                }
                break;
            case R.id.tv_show_mode:
                showModeSelectPopupWindow(v);
                break;
            // This click only reaches here after updateWordLearningButton has attached the
            // listener, which it does only when at least one item is translatable.
            case R.id.tv_word_learning:
                if (isAllWordBook()) {
                    WordBookReporter.getInstance().reportEvent311("", 1);
                } else if(wordBookItem.isLocal()){
                    WordBookReporter.getInstance().reportEvent311(wordBookItem.getBookname(), 3);
                } else {
                    WordBookReporter.getInstance().reportEvent311("", 2);
                }
                enterWordLearning();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_list;
    }

    /**
     * mContext is the host activity; wordBookItem stays null when no arguments were set, which
     * selects the all-words query in loadData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        if (getArguments() != null) {
            wordBookItem = getArguments().getParcelable(DATA_KEY);
        }
    }

    /**
     * Saves the text of the first visible row under the book's name, or under the all-words name,
     * so showWordItems can scroll back to it; for example with 10 items and first visible position
     * 4 it stores items[4].getText(), while an empty list or a position of -1 stores nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null
                && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            List<WordItem> items = mDataAdapter.getItems();
            if (items != null && !items.isEmpty() && firstPosition >= 0 && firstPosition < items.size()) {
                if (isAllWordBook()) {
                    WordBookPrefs.instance.savePreference("全部词句",
                            items.get(firstPosition).getText());
                } else {
                    WordBookPrefs.instance.savePreference(wordBookItem.getBookname(),
                            items.get(firstPosition).getText());
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; the stored timestamp is reset to 0 and the list
     * reloaded, which shows the login prompt once the account is no longer logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EmptyModelC account) {
        PreferenceManager.getInstance().putLong("last_use_new_word_book_api", 0L);
        upDateUI(false);
    }

    /**
     * Local books cannot delete items, so a long press there does nothing; otherwise mCurrentItem
     * is assigned before any dialog button can be tapped, so the confirm handler sees the pressed
     * item.
     */
    @Override
    public void onLongClick(View v, WordItem item) {
        if (null != wordBookItem && wordBookItem.isLocal()) {
            //do nothing
        } else {
            showConfirmDialog("是否确认删除该条收藏?");
            if (isAllWordBook()) {
                WordBookReporter.getInstance().reportListSwipeDelete("", 1);
            } else if(wordBookItem.isLocal()){
                WordBookReporter.getInstance().reportListSwipeDelete(wordBookItem.getBookname(), 3);
            } else {
                WordBookReporter.getInstance().reportListSwipeDelete("", 2);
            }
            mCurrentItem = item;
        }
    }

    /**
     * Rebinds all rows after the row popup closes so any row state changed for the menu is
     * redrawn.
     */
    public void onMenuClosed() {
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads on every resume, so changes made in other screens, such as the search or learning
     * screens, show up when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        upDateUI(false);
    }

    public void setCallback(CollectEditListener callback) {
        mCallback = callback;
    }

    /**
     * Called by the parent and also by showWordItems and onCopyToBook; in EDITOR the bottom
     * buttons are enabled only when the adapter already has a selection, and search is disabled.
     */
    @Override
    public void setStatus(BaseCollectFragment.Status status) {
        mStatus = status;
        if (mStatus == BaseCollectFragment.Status.EDITOR) {
            if (mDataAdapter.selectedItems == null || mDataAdapter.selectedItems.isEmpty()) {
                setBottomButtonEnabled(false);
            } else {
                setBottomButtonEnabled(true);
            }
            setSearchEnabled(false);
        } else {
            setSearchEnabled(true);
        }
        // The mode change is forwarded only when the callback is the concrete WordCollectFragment.
        if (mCallback instanceof WordCollectFragment) {
            ((WordCollectFragment) mCallback).onEditStatusChange(status);
        }
        if (mDataAdapter != null) {
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.setMode(mStatus);
        }
        // Entering edit mode always starts with select-all cleared, even if every row happens to
        // be selected.
        if (mStatus == BaseCollectFragment.Status.EDITOR) {
            showSelectLayout(true);
            mShowModeLayout.setVisibility(View.GONE);
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.drawable.word_book_un_select);
        } else {
            // With no rows in NORMAL status: when logged in, the empty layout is shown only if not
            // loading, not in the error state, and the error layout is missing or visible; when
            // not logged in, the login prompt is shown.
            showSelectLayout(false);
            if (mDataAdapter != null && mDataAdapter.getItems().size() > 0) {
                mShowModeLayout.setVisibility(View.VISIBLE);
            } else {
                if (LoginSogouManager.getInstance().isWeixinLogin()) {
                    if (!mLoading) {
                        if (!isErrorStatus && (mErrorLayout == null || mErrorLayout.getVisibility() == View.VISIBLE))
                            showEmptyCollectItem();
                    }
                } else {
                    showUnLoginView();
                }
            }

        }

    }

    /**
     * The ViewPager calls this on page switches; mIsVisible then gates the onCanEdit
     * notifications.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 在 viewpager 切换时候会回调
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * loadData fills the whole list in one pass, so nothing is fetched here.
     */
    @Override
    public void startLoadMore() {

    }

    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * With a selection the confirm text names either all items or the count, e.g. 3 selected gives
     * "确认将这3条收藏删除？"; with no selection only a toast appears. Confirming runs sendDeleteRequest,
     * which in EDITOR status deletes the selection.
     */
    private void deleteSelect() {
        if (mDataAdapter.selectedItems.size() > 0) {
            String content = "";
            if (mDataAdapter.isAllSelected()) {
                content = "确认将全部收藏删除？";
            } else {
                content = "确认将这" + mDataAdapter.selectedItems.size() + "条收藏删除？";
            }
            showConfirmDialog(content);
        } else {
            STToastUtils.showToast(mContext, "请至少选择一项");
        }
    }

    private void disableEditOnEmpty() {
        if (mIsVisible) {
            mCallback.onCanEdit(false);
        }
    }

    private void disableEditOnUnLogin() {
        if (mIsVisible) {
            mCallback.onCanEdit(false);
        }
    }

    private void enableEditIfVisible() {
        if (mIsVisible && mCallback != null) {
            mCallback.onCanEdit(true);
        }
    }

    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
    }

    private void hideEmptyLayout() {
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps items whose status is non-zero; sendDeleteRequest sets status 0 on items it removes,
     * so for statuses [1, 0, 2] the first and third are kept.
     */
    private List<WordItem> dropUncollectedItem(final List<WordItem> items) {
        List<WordItem> result = new ArrayList<>();
        for (WordItem item : items) {
            if (item.getStatus() != 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Null book or empty book name both mean the all-words view; this decides the report scope,
     * the preference key and the dialog source book.
     */
    private boolean isAllWordBook() {
        return null == wordBookItem || TextUtils.isEmpty(wordBookItem.getBookname());
    }

    /**
     * Three sources: a non-local book is read on BackgroundExecutor and posted back to
     * applyLocalItems, a local book goes through DefaultWordTable's async query into
     * applyDatabaseItems, and a null book queries every word synchronously on the calling thread
     * and sorts it.
     */
    private void loadData() {
        if (mPageSize == -1) {
            refreshRecyclerView(false);
            return;
        }
        // startAn hides every state layout and shows the spinner first, so whichever result
        // arrives next decides which layout reappears; setNoMoreData(false) resets the footer
        // before the new data comes in.
        startAn();
        mDataAdapter.setNoMoreData(false);

        if (null != wordBookItem) {
            if (!wordBookItem.isLocal()) {
                BackgroundExecutor.getInstance().execute(this::loadBookItems);
            } else {
                DefaultWordTable.dao.queryAsync(wordBookItem.getId(), this::applyDatabaseItems);
            }
        } else {
            List<WordItem> groupItems = WordDao.Companion.getInstance().queryAllWords();
            Collections.sort(groupItems);
            if (groupItems == null || groupItems.isEmpty()) {
                showEmptyCollectItem();
            } else {
                showWordItems(groupItems);
                refreshRecyclerView(false);
                updateLearningButtonStatus();
                mLoading = false;
            }
            stopAn();
        }
    }


    /**
     * Turns a popup width or height (a LayoutParams constant) into a measure spec: WRAP_CONTENT
     * becomes UNSPECIFIED so the content measures at its natural size, and any other value becomes
     * EXACTLY with the size bits of that value.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Row filters handed to the adapter: ALL shows everything, TEXT is labelled as hiding
     * definitions and DICT as hiding the original text.
     */
    public enum DisplayMode {
        ALL, TEXT, DICT,
    }

    private void onAllShowClick(View v) {
        onAllShowSelected();
    }

    private void onHideDictClick(View v) {
        onHideDictSelected();
    }

    private void onHideTextClick(View v) {
        onHideTextSelected();
    }

    /**
     * The report and VoiceHelper.release run on every tap, while the filter, highlight, popup
     * dismissal and label change only when the mode actually changes; tapping the active option
     * leaves the popup open.
     */
    public void onAllShowSelected() {
        if (isAllWordBook()) {
            WordBookReporter.getInstance().reportListToFullDisplay("", 1);
        } else if(wordBookItem.isLocal()){
            WordBookReporter.getInstance().reportListToFullDisplay(wordBookItem.getBookname(), 3);
        } else {
            WordBookReporter.getInstance().reportListToFullDisplay("", 2);
        }
        VoiceHelper.release();
        // 不是全部显示状态时才切换
        if (mMode != DisplayMode.ALL) {
            mMode = DisplayMode.ALL;
            refreshModeState(mMode);
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.setFilter(mMode);
            if (mModeSelectPopupWindow != null) {
                mModeSelectPopupWindow.dismiss();
            }
            mTvShowMode.setText("完全展示");
        }

    }

    /**
     * Same flow as onAllShowSelected, switching to TEXT.
     */
    private void onHideDictSelected() {
        if (isAllWordBook()) {
            WordBookReporter.getInstance().reportEvent38("", 1);
        } else if(wordBookItem.isLocal()){
            WordBookReporter.getInstance().reportEvent38(wordBookItem.getBookname(), 3);
        } else {
            WordBookReporter.getInstance().reportEvent38("", 2);
        }
        VoiceHelper.release();
        // 不是隐藏释义状态时才切换
        if (mMode != DisplayMode.TEXT) {
            mMode = DisplayMode.TEXT;
            refreshModeState(mMode);
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.setFilter(mMode);
            if (mModeSelectPopupWindow != null) {
                mModeSelectPopupWindow.dismiss();
            }
            mTvShowMode.setText("隐藏释义");
        }
    }

    /**
     * Same flow as onAllShowSelected, switching to DICT.
     */
    private void onHideTextSelected() {
        if (isAllWordBook()) {
            WordBookReporter.getInstance().reportEvent39("", 1);
        } else if(wordBookItem.isLocal()){
            WordBookReporter.getInstance().reportEvent39(wordBookItem.getBookname(), 3);
        } else {
            WordBookReporter.getInstance().reportEvent39("", 2);
        }
        VoiceHelper.release();
        // 不是隐藏原文状态时才切换
        if (mMode != DisplayMode.DICT) {
            mMode = DisplayMode.DICT;
            refreshModeState(mMode);
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.setFilter(mMode);
            if (mModeSelectPopupWindow != null) {
                mModeSelectPopupWindow.dismiss();
            }
            mTvShowMode.setText("隐藏原文");
        }
    }

    /**
     * Main-thread sink for the local-book query: an empty or null list shows the empty layout,
     * otherwise the rows are shown, the footer refreshed and the learning button re-evaluated; the
     * spinner stops in both cases.
     */
    private void applyDatabaseItems(List<WordItem> groupItems) {
        if (groupItems == null || groupItems.isEmpty()) {
            showEmptyCollectItem();
        } else {
            showWordItems(groupItems);
            refreshRecyclerView(false);
            updateLearningButtonStatus();
            mLoading = false;
        }
        stopAn();
    }

    /**
     * Main-thread sink for loadBookItems, handling results exactly like applyDatabaseItems.
     */
    private void applyLocalItems(List<WordItem> groupItems) {
        if (groupItems == null || groupItems.isEmpty()) {
            showEmptyCollectItem();
        } else {
            showWordItems(groupItems);
            refreshRecyclerView(false);
            updateLearningButtonStatus();
            mLoading = false;
        }
        stopAn();
    }

    /**
     * Runs on a background thread; items are sorted by WordItem's natural ordering before the UI
     * update is posted to the main thread, since views may only be touched there.
     */
    private void loadBookItems() {
        List<WordItem> localItems = WordDao.Companion.getInstance().getActiveWordsByBook(
                wordBookItem.getId());
        Collections.sort(localItems);
        ThreadUtils.runOnMainThread(() -> applyLocalItems(localItems));
    }

    /**
     * Highlights the chosen option with the accent color and the other two in white; the option
     * views exist only after showModeSelectPopupWindow has built the popup, and every caller runs
     * after that.
     */
    private void refreshModeState(DisplayMode displayMode) {
        switch (displayMode) {
            case ALL://全部显示
                mTvAllShow.setTextColor(Color.parseColor("#07AA5C"));
                mTvHideDict.setTextColor(Color.parseColor("#ffffff"));
                mTvHideText.setTextColor(Color.parseColor("#ffffff"));

                break;
            case TEXT://隐藏释义
                mTvAllShow.setTextColor(Color.parseColor("#ffffff"));
                mTvHideDict.setTextColor(Color.parseColor("#07AA5C"));
                mTvHideText.setTextColor(Color.parseColor("#ffffff"));
                break;
            case DICT://隐藏原文
                mTvAllShow.setTextColor(Color.parseColor("#ffffff"));
                mTvHideDict.setTextColor(Color.parseColor("#ffffff"));
                mTvHideText.setTextColor(Color.parseColor("#07AA5C"));
                break;
        }

    }

    /**
     * Runs updateLoadMoreState as a separate main-thread message rather than inline, so it can be
     * called from any thread and reads the list after the current message has finished.
     */
    private void refreshRecyclerView(final boolean needLoadMore) {
        ThreadUtils.getMainHandler().postDelayed(() -> updateLoadMoreState(needLoadMore), 0);
    }

    /**
     * Toggles between clearing and selecting every row; the parent receives the selected count and
     * the total count, e.g. 0 of 12 after clearing or 12 of 12 after selecting.
     */
    private void selectAll() {
        if (mSelectAll) {
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.clearSelection();
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.drawable.word_book_un_select);
            mDeleteAllView.setText(R.string.collect_all_select);
            if (mCallback != null) {
                mCallback.onItemsSelected(0, mDataAdapter == null ? 0 : mDataAdapter.getItems().size());
            }
            setBottomButtonEnabled(false);
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.selectAll();
            mSelectAll = true;
            mIvSelectAll.setImageResource(R.drawable.word_book_select_icon);
            mDeleteAllView.setText(R.string.collect_delete_all);
            setBottomButtonEnabled(true);
            if (mCallback != null) {
                mCallback.onItemsSelected(
                        mDataAdapter.selectedItems.size(),
                        mDataAdapter == null ? 0 : mDataAdapter.getItems().size());
            }
        }
    }

    /**
     * NORMAL status removes only mCurrentItem and returns if it is null; EDITOR status removes
     * every selected item. In both branches items are marked with status 0 and, in the all-words
     * view, tagged with the all-words book name before syncing.
     */
    private void sendDeleteRequest() {
        if (mStatus == BaseCollectFragment.Status.NORMAL) {
            final ArrayList<WordItem> wordItems = new ArrayList<>();
            if (mCurrentItem != null) {
                mCurrentItem.setStatus(0);
                if (null == wordBookItem)
                    mCurrentItem.setWordbookName("全部词句");
                wordItems.add(mCurrentItem);
                WordSyncManager.instance.syncWordItems(wordItems, 3, new WordBookDataManager.SyncListener() {
                    @Override
                    public void onFailure() {
                        STToastUtils.showFailToast(getContext(), "取消收藏失败，请检查网络");
                    }

                    @Override
                    public void onFinish() {
                        if (mRecyclerView != null) {
                            mRecyclerView.stopScroll();
                        }
                        // The row is found again by indexOf at completion time, so the removal
                        // uses the item's current position rather than a position captured
                        // earlier.
                        mDataAdapter.removeAt(mDataAdapter.getItems().indexOf(mCurrentItem));
                        if (mDataAdapter.getItems().size() <= 0) {
                            showEmptyCollectItem();
                        }
                        if (mCallback != null) {
                            mCallback.onCanEdit(mDataAdapter.getItems().size() > 0);
                        }
                        refreshRecyclerView(false);
                        updateLearningButtonStatus();
                    }
                });
            } else {
                return;
            }


        } else {
            // Selected items are copied into a separate list before syncing, and the spinner
            // covers the list while the sync runs.
            final ArrayList<WordItem> items = new ArrayList<>();
            for (WordItem item : mDataAdapter.selectedItems) {
                item.setStatus(0);
                if (null == wordBookItem)
                    item.setWordbookName("全部词句");
                items.add(item);
            }
            startAn();
            // The sync is started from a background thread, so both listener callbacks hop back to
            // the main thread before touching views.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    WordSyncManager.instance.syncWordItems(items, 3, new WordBookDataManager.SyncListener() {
                        @Override
                        public void onFailure() {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopAn();
                                    STToastUtils.showFailToast(getContext(), "取消收藏失败，请检查网络");
                                }
                            });

                        }

                        @Override
                        public void onFinish() {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes the selected rows, then onEntryNormal asks the
                                    // parent to leave edit mode; edit availability follows whether
                                    // any rows remain.
                                    mDataAdapter.removeAll(mDataAdapter.selectedItems);
                                    mCallback.onEntryNormal();
                                    if (mDataAdapter.getItems().size() <= 0) {
                                        showEmptyCollectItem();
                                        mCallback.onCanEdit(false);
                                    } else {
                                        mCallback.onCanEdit(true);
                                    }
                                    refreshRecyclerView(false);
                                    stopAn();
                                    // showEmptyCollectItem hides the list, and this makes it
                                    // visible again afterwards, even when the list is now empty.
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    updateLearningButtonStatus();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Enabled buttons use the red color, disabled ones the grey color; Fragment.getResources
     * throws when the fragment is not attached, and the catch keeps that from escaping after the
     * enabled flags are already set.
     */
    private void setBottomButtonEnabled(boolean enabled) {
        tvCopyWords.setEnabled(enabled);
        mDeleteAllView.setEnabled(enabled);
        try {
            if (enabled) {
                mDeleteAllView.setTextColor(getResources().getColor(R.color.color_fc4a40));
                tvCopyWords.setTextColor(getResources().getColor(R.color.color_fc4a40));
            } else {
                mDeleteAllView.setTextColor(getResources().getColor(R.color.color_cccccc));
                tvCopyWords.setTextColor(getResources().getColor(R.color.color_cccccc));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Skipped while not added; colors come from the application's resources so they do not depend
     * on this fragment's context.
     */
    private void setSearchEnabled(boolean enabled) {
        if (isAdded()) {
            rlSearch.setEnabled(enabled);
            if (enabled) {
                tvSearch.setTextColor(SogouApplication.application.getResources().getColor(R.color.color_073C28));
                ivSearch.setImageResource(R.drawable.collect_search_green);
            } else {
                tvSearch.setTextColor(SogouApplication.application.getResources().getColor(R.color.color_D4D4D4));
                ivSearch.setImageResource(R.drawable.collect_search_gray);
            }
        }
    }

    /**
     * The custom layout replaces the dialog's window content after show(), then the window is
     * centered at 300dp wide; the dialog cannot be cancelled, so only the OK and cancel buttons
     * close it.
     */
    private void showConfirmDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        View dialogContent = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_dialog_confirm_delete, null);
        ((TextView) dialogContent.findViewById(R.id.title)).setText(message);
        View okButton = dialogContent.findViewById(R.id.ok);
        View cancelButton = dialogContent.findViewById(R.id.cancel);

        Dialog deleteItemDialog = alertBuilder.create();
        deleteItemDialog.show();
        deleteItemDialog.getWindow().setContentView(dialogContent);
        deleteItemDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = deleteItemDialog.getWindow().getAttributes();
        lp.width = DensityUtils.dpToPx(mContext, 300);
        deleteItemDialog.getWindow().setAttributes(lp);
        deleteItemDialog.setCancelable(false);
        okButton.setOnClickListener((view) -> onConfirmDelete(deleteItemDialog, view));
        cancelButton.setOnClickListener((view) -> onCancelDelete(deleteItemDialog, view));
    }

    /**
     * Clears the adapter, hides the list, mode bar and search, shows the empty layout, and posts
     * the edit-disable call to the main thread so it works from any thread.
     */
    private void showEmptyCollectItem() {
        stopAn();
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (mLoginLayout != null) {
            mLoginLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        if (null != mDataAdapter) {
            mDataAdapter.clear();
            mDataAdapter.setNoMoreData(true);
        }
        if (mShowModeLayout != null) {
            mShowModeLayout.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mCallback != null) {
            ThreadUtils.runOnMainThread(this::disableEditOnEmpty);
        }
        if (mCallback instanceof WordCollectFragment) {
            ((WordCollectFragment) mCallback).onDataEmpty();
        }
        if (rlSearch != null) {
            rlSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showEmptyCollectItem but shows the error layout, which acts as a retry button in
     * onClick, and sets isErrorStatus.
     */
    private void showErrorLayout() {
        isErrorStatus = true;
        stopAn();
        if (mLoginLayout != null) {
            mLoginLayout.setVisibility(View.GONE);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mShowModeLayout != null) {
            mShowModeLayout.setVisibility(View.GONE);
        }
        if (mDataAdapter != null) {
            mDataAdapter.setNoMoreData(true);
            mDataAdapter.clear();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mCallback != null) {
            ThreadUtils.runOnMainThread(this::disableEditOnError);
        }
    }

    /**
     * The first call builds the popup, binds the three options and shows it; later calls reuse it.
     * Offsets center it on the anchor and lift it above it: with content 200x150 and anchor 80x40,
     * offsetX is -(200-80)/2 = -60 and offsetY is -(150+40) = -190, so the popup's bottom edge
     * meets the anchor's top edge.
     */
    private void showModeSelectPopupWindow(View anchor) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.word_book_mode_selector_layout, null);
        if (null == mModeSelectPopupWindow) {
            mModeSelectPopupWindow = new PopupWindow(mActivity);
            mModeSelectPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mModeSelectPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            mModeSelectPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 设置弹出窗体外部可点击
            mModeSelectPopupWindow.setOutsideTouchable(true);
            mModeSelectPopupWindow.setFocusable(true);
            mModeSelectPopupWindow.setAnimationStyle(R.style.word_book_mode_select_pop_window);
            mTvAllShow = (TextView) contentView.findViewById(R.id.tv_all_show);
            mTvHideDict = (TextView) contentView.findViewById(R.id.tv_hide_dict);
            mTvHideText = (TextView) contentView.findViewById(R.id.tv_hide_text);
            mRlAllShow = contentView.findViewById(R.id.rl_all_show);
            mRlHideDict = contentView.findViewById(R.id.rl_hide_dict);
            mRlHideText = contentView.findViewById(R.id.rl_hide_text);
            mModeSelectPopupWindow.setContentView(contentView);
            contentView.measure(makeDropDownMeasureSpec(mModeSelectPopupWindow.getWidth()),
                    makeDropDownMeasureSpec(mModeSelectPopupWindow.getHeight()));
            int offsetX = -(mModeSelectPopupWindow.getContentView().getMeasuredWidth()
                    - anchor.getWidth()) / 2;
            int offsetY = -(mModeSelectPopupWindow.getContentView().getMeasuredHeight() + anchor.getHeight());
            mModeSelectPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
            // Dismissal flips the arrow back down, pairing with the up arrow set at the end of
            // this method.
            mModeSelectPopupWindow.setOnDismissListener(() -> resetModeArrow());
            mRlAllShow.setOnClickListener(this::onAllShowClick);
            mRlHideDict.setOnClickListener(this::onHideDictClick);
            mRlHideText.setOnClickListener(this::onHideTextClick);
        } else {
            contentView.measure(makeDropDownMeasureSpec(mModeSelectPopupWindow.getWidth()),
                    makeDropDownMeasureSpec(mModeSelectPopupWindow.getHeight()));
            int offsetX = -(mModeSelectPopupWindow.getContentView().getMeasuredWidth()
                    - anchor.getWidth()) / 2;
            int offsetY = -(mModeSelectPopupWindow.getContentView().getMeasuredHeight() + anchor.getHeight());
            mModeSelectPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
        }
        // The highlight is refreshed on every show so the popup always marks the current mMode.
        mIvShowModeArrow.setImageResource(R.drawable.word_book_mode_arrow_up);
        refreshModeState(mMode);
    }

    /**
     * The menu is built once and reused; its single button dismisses it and runs
     * sendDeleteRequest, and dismissal rebinds rows through onMenuClosed.
     */
    private void showPopupWindow(View v) {
        if (mPopupWindow == null) {
            mPopContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_collect_popup_menu, null);
            View button = mPopContentView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        sendDeleteRequest();
                    }
                }
            });
            mPopupWindow = new PopupWindow(mPopContentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // showAtLocation takes screen coordinates, so x is the anchor's screen left plus the
        // screen width minus 130dp, e.g. left 0 on a 1080px screen at density 3 gives 1080 - 390 =
        // 690, and y is the anchor's vertical midpoint.
        int x = location[0] + getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 130);
        int y = location[1] + v.getMeasuredHeight() / 2;
        // showAtLocation的位置是对于整个窗口屏幕来说的
        mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onMenuClosed();
            }
        });
    }

    private void showSelectLayout(boolean show) {
        if (mAllSelectLayout != null) {
            mAllSelectLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows only the login prompt, clears the adapter and turns off edit availability; tapping the
     * prompt runs gotoLogin.
     */
    private void showUnLoginView() {
        stopAn();
        if (mLoginLayout != null) {
            mLoginLayout.setVisibility(View.VISIBLE);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        if (mShowModeLayout != null) {
            mShowModeLayout.setVisibility(View.GONE);
        }
        if (mDataAdapter != null) {
            mDataAdapter.setNoMoreData(true);
            mDataAdapter.clear();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mCallback != null) {
            ThreadUtils.runOnMainThread(this::disableEditOnUnLogin);
        }
    }

    /**
     * Main-thread only: shows the list and the mode bar or select bar for the current status,
     * re-applies setStatus, hides the other layouts, then replaces the adapter contents.
     */
    private void showWordItems(Collection<WordItem> items) {
        stopAn();
        mRecyclerView.setVisibility(View.VISIBLE);
        // if status is edit mode
        if (mStatus == BaseCollectFragment.Status.EDITOR) {
            mShowModeLayout.setVisibility(View.GONE);
            mAllSelectLayout.setVisibility(View.VISIBLE);
        } else {
            mShowModeLayout.setVisibility(View.VISIBLE);
            mAllSelectLayout.setVisibility(View.GONE);
        }
        setStatus(mStatus);
        mLoginLayout.setVisibility(View.GONE);// already login
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mDataAdapter.replaceAll(items);
        ThreadUtils.runOnMainThread(this::enableEditIfVisible);
        rlSearch.setVisibility(View.VISIBLE);
        //定位到先前位置
        if (mLocateLastPosition) return;
        mLocateLastPosition = true;
        String bookName = isAllWordBook() ? "全部词句" : wordBookItem.getBookname();
        String locatePosition = WordBookPrefs.instance.getPreference(bookName);
        if (!TextUtils.isEmpty(locatePosition)) {
            int position = 0;
            for (int i = 0; i < mDataAdapter.getItems().size(); i++) {
                String text = mDataAdapter.getItems().get(i).getText();
                if (locatePosition.equals(text)) {
                    position = i;
                    break;
                }
            }
            if (mRecyclerView != null) {
                int finalPosition = position;
                // Posted so the scroll runs after the current message, once the rows from
                // replaceAll are in the adapter.
                mRecyclerView.post(() -> scrollToPosition(finalPosition));
            }
        }
    }

    /**
     * Opens the learning cards with the current rows and clears the new-feature flag; the red dot
     * is hidden 1000 ms later on the main thread.
     */
    private void enterWordLearning() {
        WordCardActivity.Companion.start(mActivity, mDataAdapter.getItems(), wordBookItem);
        PreferenceManager.getInstance().putBoolean("show_word_book_new_feature", false);
        ThreadUtils.runOnMainThreadDelayed(this::hideRedDot,1000);
    }

    /**
     * Hides every state layout and disables the edit controls while loading; it dereferences the
     * views without null checks and casts the loading image to an AnimationDrawable.
     */
    private void startAn() {
        mLoginLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mShowModeLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        mIvSelectAll.setEnabled(false);
        mSelectAllView.setEnabled(false);
        mDeleteAllView.setEnabled(false);
        tvCopyWords.setEnabled(false);
        if (mCallback != null && mCallback instanceof WordCollectFragment) {
            ((WordCollectFragment) mCallback).onLoading(true);
        }

        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * The null check lets result callbacks call this before the views are bound; it re-enables the
     * controls that startAn disabled.
     */
    private void stopAn() {
        if (mLoadingView != null) {
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
            mAnimationDrawable.stop();
            mLoadingView.setVisibility(View.GONE);
            mIvSelectAll.setEnabled(true);
            mSelectAllView.setEnabled(true);
            mDeleteAllView.setEnabled(true);
            tvCopyWords.setEnabled(true);
            if (mCallback != null && mCallback instanceof WordCollectFragment) {
                ((WordCollectFragment) mCallback).onLoading(false);
            }
        }

    }

    /**
     * The loadComplete code depends on whether rows remain below the viewport: with 20 items and
     * last visible position 9 it passes 2, and with last visible position 19 it passes 4;
     * needLoadMore true passes 1.
     */
    private void updateLoadMoreState(boolean needLoadMore) {
        if (needLoadMore) {
            mRecyclerView.loadComplete(1);
        } else {
            int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findLastVisibleItemPosition();
            int itemCount = mDataAdapter.getItems().size();
            // when item count still excess to show
            if (lastVisibleItem < (itemCount - 1)) {
                mRecyclerView.loadComplete(2);
            } else {
                mRecyclerView.loadComplete(4);
            }
        }
    }

    /**
     * The list loads only when the login manager reports a logged-in account; otherwise the login
     * prompt replaces it.
     */
    private void upDateUI(Boolean isForceRequest) {
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            loadData();
        } else {
            showUnLoginView();
        }
    }

    /**
     * Copies the adapter's rows on the main thread so the background filter reads a fixed list
     * rather than one the adapter may change.
     */
    private void updateLearningButtonStatus() {
        mLearningItems = new ArrayList<>(mDataAdapter.getItems());
        BackgroundExecutor.getInstance().execute(this::updateWordLearningButton);
    }

    /**
     * Filtering runs on the calling background thread and the result is applied on the main
     * thread; when nothing is translatable the click listener is removed and the button greyed
     * out.
     */
    private void updateWordLearningButton() {
        List<WordItem> translatable =
                DictDao.filterTranslatable(mLearningItems);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Returns early when the fragment is detached instead of touching its views.
                if (isDetached()) return;
                if (null == translatable || translatable.size() == 0) {
                    mTvWordLearning.setOnClickListener(null);
                    try {
                        mTvWordLearning.setTextColor(SogouApplication.Companion.getInstance().getResources().getColor(R.color.color_cccccc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mIvWordLearning.setImageResource(R.drawable.word_book_learning_gray);
                } else {
                    mTvWordLearning.setOnClickListener(WordFavouriteFragment.this);
                    mTvWordLearning.setTextColor(Color.parseColor("#FFFFFF"));
                    mIvWordLearning.setImageResource(R.drawable.word_book_learning);
                }
            }
        });
    }

    /**
     * Dismisses first, then deletes; which items are deleted depends on mStatus as handled in
     * sendDeleteRequest.
     */
    private void onConfirmDelete(Dialog confirmDialog, View v) {
        confirmDialog.dismiss();
        sendDeleteRequest();
    }

    /**
     * Rebinds every row after cancelling so the rows are redrawn.
     */
    private void onCancelDelete(Dialog confirmDialog, View v) {
        confirmDialog.dismiss();
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * In NORMAL status a tap opens the translator, using the book's id or, for the all-words view,
     * the local book count as the word book id; in EDITOR status it toggles the row and reports
     * the selected and total counts.
     */
    @Override
    public void onClickItem(WordItem item) {
        if (mStatus == BaseCollectFragment.Status.NORMAL) {
            if (isAllWordBook()) {
                WordBookReporter.getInstance().reportListWordToText("", 1, item.getText());
            } else if(wordBookItem.isLocal()){
                WordBookReporter.getInstance().reportListWordToText(wordBookItem.getBookname(), 3, item.getText());
            } else {
                WordBookReporter.getInstance().reportListWordToText("", 2, item.getText());
            }
            JumpTranslateInfo info = new JumpTranslateInfo(
                    item.getTransFrom(),
                    item.getTransTo(),
                    5,
                    item.getText(),
                    item.getDic(),
                    item.isCollect()
            );
            if (wordBookItem != null) {
                info.setWordbookId(wordBookItem.getId());
            } else {
                info.setWordbookId(WordBookDataManager.INSTANCE.getLocalBookCount());
            }
            NormalStackTranslateActivity.jumpToTranslator(getActivity(), info);
        } else {
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
            mDataAdapter.toggleSelection(item);
            if (mCallback != null) {
                mCallback.onItemsSelected(
                        mDataAdapter.selectedItems.size(),
                        mDataAdapter == null ? 0 : mDataAdapter.getItems().size());
            }

            // The bottom buttons follow the selection: disabled when it is empty, enabled as soon
            // as one row is selected.
            if (mDataAdapter.selectedItems.isEmpty()) {
                setBottomButtonEnabled(false);
            } else {
                setBottomButtonEnabled(true);
            }
        }
    }

    /**
     * Copies the selected rows into the chosen book; on success, unless detached, it clears the
     * selection and re-enters EDITOR so setStatus greys the now-inactive buttons, and the parent
     * is told 0 of 0 are selected.
     */
    @Override
    public void onCopyToBook(int position, @NotNull WordBookItem bookItem) {
        WordBookDataManager.INSTANCE.addWordsToBook(bookItem,
                mDataAdapter.selectedItems, new WordBookDataManager.SaveCallback() {
                    @Override
                    public void onFailure() {
                        STToastUtils.showResToast(SogouApplication.application, R.string.collect_copy_failed);
                    }

                    @Override
                    public void onSuccess() {
                        if (isDetached()) {
                            return;
                        }
                        STToastUtils.showResToast(SogouApplication.application, R.string.collect_copy_success);
                        if (mSelectDialog != null) {
                            mSelectDialog.dismiss();
                        }
                        if (mDataAdapter != null && mDataAdapter.selectedItems != null) {
                            if (mRecyclerView != null) {
                                mRecyclerView.stopScroll();
                            }
                            mDataAdapter.selectedItems.clear();
                            mDataAdapter.notifyDataSetChanged();
                        }
                        setStatus(BaseCollectFragment.Status.EDITOR);
                        if (mCallback != null) {
                            mCallback.onItemsSelected(0, 0);
                        }
                    }
                });
    }

    /**
     * An offset of 0 puts the target row at the top edge of the list.
     */
    private void scrollToPosition(int position) {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null
                && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Called by enterWordLearning, after a delay, once the new-feature flag has been cleared.
     */
    private void hideRedDot(){
        mVRedDot.setVisibility(View.GONE);
    }

}
