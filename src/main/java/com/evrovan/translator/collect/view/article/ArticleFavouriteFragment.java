/*
 * Shows the logged-in user's saved articles in a paged load-more list, with a local cache in
 * CollectDao between the server and the list. upDateUI picks the path from network and login
 * state: a server page load through loadData, the cached list through loadFromLocal, or the login
 * prompt. Each non-empty server page is saved into the cache first, and the list is then redrawn
 * from the whole cache. Deletes act on one item in NORMAL status or on the adapter's selection in
 * any other status, and are removed from adapter and cache only after the server cancel succeeds.
 * Edit availability, selection counts and the return to normal mode are reported to an optional
 * CollectEditListener.
 */
package com.evrovan.translator.collect.view.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseFragment;
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.collect.BaseCollectFragment.Status;
import com.evrovan.translator.feed.data.bean.NewsItem;
import com.evrovan.translator.feed.news.NewsDetailActivity;
import com.evrovan.translator.login.SogouLoginEntryActivity;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util3.DensityUtils;
import app.util2.NetworkUtils;
import app.util2.ThreadUtils;
import app.ui.BasePresenter;
import app.login2.LoginSogouManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import collect.ui.CollectBatchHelper;
import collect.ui.CollectEditListener;
import collect.ui.CollectEditable;
import translate.collect.CollectJsonUtils;
import app.collect.data.bean.CollectItem;
import app.collect.data.bean.CollectPage;
import app.collect.data.bean.TranslationBase;
import translate.collect.db.CollectDao;
import collect.adapter.CollectAdapter;
import app.model.EmptyModelC;
import app.feed.JumpExtras;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is the listener for load-more, adapter row events, its own view clicks and the
 * editable contract.
 */
public class ArticleFavouriteFragment extends BaseFragment implements LoadMoreRecyclerView.OnLoadMoreListener, CollectAdapter.Listener, View.OnClickListener, CollectEditable {

    private ImageView mLoadingView;
    private FrameLayout mErrorLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private View mPopContentView;
    private PopupWindow mPopupWindow;
    private CollectAdapter mDataAdapter;
    /**
     * NORMAL makes taps open articles and deletes act on mCurrentItem; any other status makes taps
     * toggle selection and deletes act on the adapter's selection.
     */
    private Status mStatus = Status.NORMAL;
    /**
     * Next server page to request. It starts at 1 and goes up by one after each saved non-empty
     * page. It is set to -1 once no page is left, and loadData treats -1 as the end and only
     * redraws.
     */
    private int mPageNum = 1;
    private LinearLayout mLoginLayout;
    private LinearLayout mEmptyLayout;
    private TextView mTvLogin;
    private Context mContext;
    /**
     * Target of a single-item delete, set by a long click or deleteArticleCollectItem and read by
     * sendDeleteRequest in NORMAL status.
     */
    private CollectItem mCurrentItem;

    private RelativeLayout mAllSelectLayout;
    private TextView mSelectAllView;
    private TextView mDeleteAllView;
    private ImageView mIvSelectAll;
    /**
     * Mirrors the select-all icon; selectAll reads it to decide whether to select everything or
     * clear.
     */
    private boolean mSelectAll = false;
    /**
     * Holds the last value from setUserVisibleHint; edit-state reports go to the callback only
     * while this is true.
     */
    private boolean mIsVisible;
    private CollectEditListener mCallback;

    /**
     * Reports that editing is possible, but only while visible and with a listener set; it runs
     * after the list has been filled.
     */
    private void notifyCanEdit() {
        if (mIsVisible && mCallback != null) {
            mCallback.onCanEdit(true);
        }
    }

    /**
     * Redraws from the whole cache, not just the last page. With remote true the load-more footer
     * gets state 1. With a non-empty adapter it gets 2 and the empty state is cleared, otherwise
     * it gets 4. showCollectItem has already passed 2 before this choice.
     */
    private void refreshCollectList( boolean remote ) {

        List<CollectItem> collects = CollectDao.Companion.getDao().getCachedItems();

        showCollectItem(collects);

        if ( remote ) {

            mRecyclerView.loadComplete( 1 );

        } else if ( mDataAdapter.getItems() != null && mDataAdapter.getItems().size() > 0) {

            mDataAdapter.setEmptyState( false );

            mRecyclerView.loadComplete( 2 );

        } else {

            mRecyclerView.loadComplete( 4 );
        }

    }

    /**
     * Asks for confirmation before a batch delete. The text is one fixed line when the adapter
     * reports every row selected, and otherwise names the count, so 3 chosen rows give the count
     * text with 3. With nothing selected, only a toast is shown and no request is sent.
     */
    private void deleteSelect() {
        if(mDataAdapter.selectedItems.size() > 0) {
            int size = mDataAdapter.selectedItems.size();
            String text = "";
            if(mDataAdapter.isAllSelected()){
                text = "确认将全部收藏删除？";
            } else {
                text = "确认将这" + size + "条收藏删除？";
            }
            showConfirmDialog(text);
        } else {
            STToastUtils.showMessage(mContext, "请至少选择一项");
        }
    }
    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
    }

    /**
     * Deletes the adapter's selected row without a dialog, and does nothing for position -1. In
     * NORMAL status only this row is sent; in any other status sendDeleteRequest ignores
     * mCurrentItem and sends the whole selection.
     */
    public void deleteArticleCollectItem(){
        int position = mDataAdapter.getSelectedPosition();
        if(position != -1) {
            mCurrentItem = (CollectItem) mDataAdapter.getItems().get(position);
            sendDeleteRequest();
        }
    }

    /**
     * The delete button is enabled only when at least one row is chosen.
     */
    public void onItemsSelected(int itemsCount) {
        mDeleteAllView.setEnabled(itemsCount > 0);
    }
    /**
     * Adapter callback that keeps mSelectAll and the icon in step, so the next selectAll tap does
     * the opposite.
     */
    @Override
    public void onAllSelected(boolean all) {
        if (all) {
            mSelectAll = true;
            mIvSelectAll.setImageResource(R.drawable.collection_complete_all);
        } else {
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.drawable.collection_anti_all);
        }
    }
    /**
     * Fetches page mPageNum from the server and stores it in the cache before any redraw. The
     * empty view is hidden first so the spinner is not shown over it.
     */
    private void loadData() {

        if ( mPageNum == -1 ) {

            //没有更多数据了
            refreshRecyclerView( false );
            return;
        }

        //先隐藏空布局再显示转菊花
        if ( mDataAdapter != null ) mDataAdapter.setEmptyState( false );
        startAn();

        TranslateApi.submitReport( CollectJsonUtils.buildPageRequest( mPageNum ), new ResponseCallback<String>() {

            // Runs only after the cache save. With 3 pages, page 1 (current 1) moves mPageNum to 2
            // and redraws with remote true. Page 3 (current 3) moves it to 4, then to -1, and
            // redraws with remote false.
            private void handlePageResult( CollectPage collectPage ) {

                mPageNum += 1;

                if (collectPage.getPages() <= collectPage.getCurrentPage() ) {

                    mPageNum = -1;
                    refreshRecyclerView( false );

                } else {

                    refreshRecyclerView( true );
                }
            }

            @Override
            public void onSuccess(@NonNull String response, NetworkRequest request ) {

                //stop anim
                stopAn();

                // Only a first-page load clears the cache; later pages are saved on top of what is
                // already there.
                if ( mPageNum == 1 ) {

                    //first throw away cache
                    CollectDao.Companion.getDao().clearCache();
                }

                // A null page shows the error view. A page with no items goes to the empty branch
                // below.
                CollectPage collectPage = CollectJsonUtils.parseCollectPage(response);

                if ( collectPage != null ) {

                    TreeSet<CollectItem> items = collectPage.getList();
                    if ( items != null && items.size() > 0 ) {

                        // The page counter moves only once the save reports done, so the redraw
                        // reads a cache that already holds this page.
                        saveToLocal( items, () -> {

                            handlePageResult( collectPage );
                        } );

                    } else {

                        // An empty later page ends loading and keeps the cached items. An empty
                        // first page shows the empty view only while still logged in; otherwise
                        // the screen is left as it is.
                        if ( mPageNum > 1 ) {

                            mPageNum = -1;
                            refreshRecyclerView( false );

                        } else if ( LoginSogouManager.getInstance().isWeixinLogin() ) {

                            showEmptyCollectItem();
                        }
                    }

                } else {

                    showErrorLayout();
                }
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request ) {

                //delay show error layout
                ThreadUtils.postDelayed( new Runnable() {

                    @Override
                    public void run() {

                        showErrorLayout();
                    }
                }, 600 );
            }
        }, 13 );
    }

    /**
     * Shows cached items with no network call; a null or empty cache gives the empty view.
     */
    private void loadFromLocal() {

        List<CollectItem> collects = CollectDao.Companion.getDao().getCachedItems();
        if ( collects != null && collects.size() > 0 ) {

            showCollectItem( collects );

        } else {

            showEmptyCollectItem();
        }

    }

    public static ArticleFavouriteFragment newInstance() {
        ArticleFavouriteFragment fragment = new ArticleFavouriteFragment();
        return fragment;
    }
    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mLoadingView = (ImageView) findViewById(R.id.iv_loading);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // With change and move animations off, rows rebound after a selection or removal update in
        // place instead of animating.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        mRecyclerView.getItemAnimator().setMoveDuration(0L);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter's extra click listener reloads with errorMode true, which calls loadData
        // whenever logged in, even offline.
        mDataAdapter = new CollectAdapter(getActivity(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateUI(true);
            }
        });
        // Uses mContext, which is assigned in onCreate, so this needs onCreate to have run first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setMoreListener( this );
        mRecyclerView.setAdapter( mDataAdapter );

        mLoginLayout = (LinearLayout) findViewById(R.id.rl_login);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mEmptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        mErrorLayout = (FrameLayout) findViewById(R.id.fl_error);
        mErrorLayout.setOnClickListener( this );

        mAllSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
        mAllSelectLayout.setOnClickListener(this);
        mSelectAllView = (TextView) findViewById(R.id.select_all);
        mSelectAllView.setOnClickListener(this);
        mDeleteAllView = (TextView) findViewById(R.id.delete_all);
        mDeleteAllView.setOnClickListener(this);
        mIvSelectAll = (ImageView) findViewById(R.id.iv_selectAll);
        mIvSelectAll.setOnClickListener(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Saves a page through the DAO and runs callback when done; loadData's page bookkeeping waits
     * on that callback.
     */
    private void saveToLocal( TreeSet<CollectItem> values,  CollectDao.DoneCallback callback ) {

        CollectDao.Companion.getDao().saveItems( values, true, callback );
    }



    /**
     * Toggles between all and none. Clearing reports 0 chosen out of the adapter's total.
     * Selecting reports the selection size out of the total, for example 5 of 5.
     */
    private void selectAll() {
        if(mSelectAll) {
            mDataAdapter.clearSelection();
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.drawable.collection_anti_all);
            if(mCallback != null) {
                mCallback.onItemsSelected(0, mDataAdapter == null ? 0 : mDataAdapter.getItems().size() );
            }
        } else {
            mDataAdapter.selectAll();
            mSelectAll = true;
            mIvSelectAll.setImageResource(R.drawable.collection_complete_all);
            if(mCallback != null) {
                mCallback.onItemsSelected(mDataAdapter.selectedItems.size(), mDataAdapter == null ? 0 : mDataAdapter.getItems().size());
            }
        }
    }

    /**
     * Cancels saved articles on the server and, only on success, removes them from the adapter and
     * the cache. When offline, a toast is shown and nothing is sent. Each item's status is set to
     * 0 before sending. In NORMAL status, a null mCurrentItem ends the call with no feedback.
     */
    private void sendDeleteRequest() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            STToastUtils.showMessageById(getContext(), R.string.error_network_disabled);
        } else {
            if (mStatus == Status.NORMAL) {

                ArrayList<CollectItem> items = new ArrayList<>();

                if ( mCurrentItem == null ) {

                    return;
                }

                mCurrentItem.status = 0;
                items.add( mCurrentItem );

                CollectBatchHelper.instance.cancelCollects(items, 13, new CollectBatchHelper.ResultCallback() {

                    @Override
                    public void onSuccess() {

                        // The row is removed by its current adapter index. The cache is then
                        // updated and read again to choose between the list and the empty view.
                        mDataAdapter.removeAt( mDataAdapter.getItems().indexOf( mCurrentItem ) );

                        CollectDao.Companion.getDao().removeItem( mCurrentItem );

                        List<CollectItem> collects = CollectDao.Companion.getDao().getCachedItems();
                        if ( collects.size() > 0 ) {

                            mCallback.onCanEdit(true);

                            refreshRecyclerView( false );

                        } else {

                            showEmptyCollectItem();
                            mCallback.onCanEdit( false );
                        }
                    }
                    @Override
                    public void onFailure() {
                        STToastUtils.showFailure(getContext(), "取消收藏失败，请检查网络");
                    }
                } );

            } else {

                // Every selected row goes to the server in one batch.
                ArrayList<CollectItem> items = new ArrayList<>();
                for (CollectItem collectItem : mDataAdapter.selectedItems) {
                    collectItem.status = 0;
                    items.add(collectItem);
                }
                CollectBatchHelper.instance.cancelCollects(items, 13, new CollectBatchHelper.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        mDataAdapter.removeAll(mDataAdapter.selectedItems);

                        for (CollectItem collectItem : mDataAdapter.selectedItems) {
                            CollectDao.Companion.getDao().removeItem( collectItem );
                        }

                        // The listener is told to leave editor mode before the list is redrawn or
                        // emptied.
                        mCallback.onEntryNormal();

                        List<CollectItem> collects = CollectDao.Companion.getDao().getCachedItems();
                        if (collects.size() > 0) {

                            mCallback.onCanEdit(true);

                            refreshRecyclerView( false );

                        } else {

                            showEmptyCollectItem();
                            mCallback.onCanEdit(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        STToastUtils.showFailure(getContext(), "取消收藏失败，请检查网络");
                    }
                });

            }
        }
    }

    /**
     * The reload is posted 100 ms later. Every load and delete path reaches refreshCollectList
     * only through here.
     */
    private void refreshRecyclerView( boolean remote) {

        //wait a moment then reload the list
        ThreadUtils.postDelayed(() -> refreshCollectList( remote ), 100 );
    }

    /**
     * Makes the list the only visible content and replaces every row with items; the edit report
     * is posted to the main thread.
     */
    private void showCollectItem(Collection<CollectItem> items) {

        stopAn();

        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.loadComplete( 2 );
        mLoginLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility( View.GONE );
        mErrorLayout.setVisibility( View.GONE );
        mDataAdapter.replaceAll(items);

        ThreadUtils.runOnMainThread(() -> notifyCanEdit() );
    }

    /**
     * Builds a modal confirm dialog. Content, gravity and width are applied after show(). It is
     * not cancelable, so only its two buttons close it: confirm runs sendDeleteRequest, and cancel
     * sends nothing and only rebinds the rows.
     */
    private void showConfirmDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View confirmView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_confirm_layout, null);
        TextView tv = confirmView.findViewById(R.id.content);
        tv.setText(text);
        View confirmView1 = confirmView.findViewById(R.id.dialog_confirm);
        View cancelView = confirmView.findViewById(R.id.dialog_cancel);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(confirmView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 300 dp, so at a density of 2 it is 600 px.
        params.width = DensityUtils.dpToPx(mContext, 300.0F);
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        confirmView1.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendDeleteRequest();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mDataAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the adapter, marks it empty and tells the listener to leave editing. The disable-edit
     * report is posted to the main thread and sent only while visible.
     */
    private void showEmptyCollectItem() {
        stopAn();

        if ( mEmptyLayout != null ) mEmptyLayout.setVisibility(View.VISIBLE);
        if ( mLoginLayout != null ) mLoginLayout.setVisibility(View.GONE);
        if ( mErrorLayout != null ) mErrorLayout.setVisibility( View.GONE );
        if ( mDataAdapter != null ) {

            mDataAdapter.clear();
            mDataAdapter.setEmptyState( true );
        }
        if ( mRecyclerView != null ) mRecyclerView.setVisibility(View.GONE);

        if ( mCallback != null ) {

            mCallback.onEntryNormal();

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    disableEditForEmpty();
                }
            } );
        }
    }

    /**
     * A page value up to 1, which includes the -1 end marker, replaces the whole list with the
     * error screen. On a later page, only the footer gets state 3 and the loaded rows stay.
     */
    private void showErrorLayout() {

        stopAn();
        if ( mPageNum <= 1 ) {

            mErrorLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.GONE);
            mDataAdapter.clear();
            mDataAdapter.setEmptyState( true );
            mRecyclerView.setVisibility(View.GONE);

        } else {

            mRecyclerView.loadComplete( 3 );
        }

        //error mode
        if ( mCallback != null ) {

            mCallback.onEntryNormal();

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    disableEditForError();
                }
            } );
        }
    }

    private void showPopupWindow(View anchor) {
        if (mPopupWindow == null) {
            mPopContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_collect_delete_layout, null);
            mPopContentView.findViewById(R.id.collect_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                        sendDeleteRequest();
                    }
                }
            });

            mPopupWindow = new PopupWindow( mPopContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置背景，使menu收到back键影响并且menu外touch能够关闭它
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        }
        // 获取anchor在屏幕的左上角坐标值
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);

        int x = anchorLoc[0] + getScreenWidth(mContext) - DensityUtils.dpToPx(mContext, 130.0F);
        int y = anchorLoc[1] + anchor.getMeasuredHeight() / 2;
        mPopupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, x, y);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onMenuClosed();
            }
        });
    }

    private void showSelectLayout(boolean b) {
        if(mAllSelectLayout != null) {
            mAllSelectLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the login prompt and drops every row. Editing is turned off the same way as for the
     * empty and error views.
     */
    private void showUnLoginView() {
        stopAn();

        mLoginLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility( View.GONE );
        mDataAdapter.setEmptyState( true );
        mDataAdapter.clear();
        mRecyclerView.setVisibility(View.GONE);

        if ( mCallback != null ) {

            mCallback.onEntryNormal();

            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    disableEditForUnLogin();
                }
            } );
        }
    }

    /**
     * The loading view's drawable must be an AnimationDrawable, or the cast throws. The error and
     * login views are hidden so the spinner shows alone.
     */
    private void startAn() {

        mLoadingView.setVisibility( View.VISIBLE );
        mErrorLayout.setVisibility( View.GONE );
        mLoginLayout.setVisibility(View.GONE);

        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.start();
    }
    private void stopAn() {
        //stop anim
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.stop();
        mLoadingView.setVisibility( View.GONE );
    }

    /**
     * Called only after the poster checked mCallback for null, so only visibility is checked here;
     * the same holds for the two methods below.
     */
    private void disableEditForUnLogin() {
        if (mIsVisible) {
            mCallback.onCanEdit( false );
        }
    }

    private void disableEditForEmpty() {
        if (mIsVisible) {
            mCallback.onCanEdit( false );
        }
    }

    private void disableEditForError() {
        if (mIsVisible) {
            mCallback.onCanEdit( false );
        }
    }

    /**
     * Chooses the load path. Online, a logged-in user gets the next server page and anyone else
     * gets the login view. Offline, a user who is not logged in gets the login view. A logged-in
     * user reads the cache only when mPageNum is 1 or less and errorMode is false; otherwise
     * loadData is still called.
     */
    private void upDateUI(Boolean errorMode) {
        if ( NetworkUtils.isNetworkConnected( SogouApplication.Companion.getContext() ) ) {

            if ( LoginSogouManager.getInstance().isWeixinLogin() ) {

                loadData();

            } else {

                showUnLoginView();
            }

        } else {

            if ( !LoginSogouManager.getInstance().isWeixinLogin() ) {

                showUnLoginView();

            } else {

                if ( mPageNum <= 1 && !errorMode ) {

                    loadFromLocal();

                } else {

                    loadData();
                }
            }
        }
    }

    /**
     * Editing is offered only when the adapter holds at least one row.
     */
    @Override
    public boolean canEditor() {
        return mDataAdapter == null ? false : mDataAdapter.getItems().size() > 0;
    }

    /**
     * In NORMAL status a tap opens the article, which needs a network connection. In any other
     * status it toggles the row's selection and reports the new count against the total.
     */
    @Override
    public void onClickItem(CollectItem item) {
        if (mStatus ==Status.NORMAL) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                STToastUtils.showMessage(getContext(), "网络异常，请检查网络设置");
                return;
            }
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            // The article model is built from the saved item's fields, with 0L for both long
            // arguments.
            NewsItem newsItem = new NewsItem(0L, item.getCover(), item.getUrl(), 0L,
                    item.getArticleId(),
                    item.getDate(),
                    item.getFileSize() + "",
                    item.getSummary());
            JumpExtras.putFeedExtras(intent,newsItem.getFeedId() + "",newsItem.getLink(),newsItem.getCover_img(),newsItem.getTitle(),newsItem.getColumn_name());
            intent.putExtra("noti_list",false);
            intent.putExtra("collect_flag", newsItem.getCollectFlag());
            intent.putExtra("like_flag", newsItem.getLikeFlag());
            intent.putExtra("feed", newsItem);
            getActivity().startActivity(intent);
        } else {
            mDataAdapter.toggleSelection(item);
            if(mCallback != null) {
                mCallback.onItemsSelected(mDataAdapter.selectedItems.size(), mDataAdapter == null ? 0 : mDataAdapter.getItems().size() );
            }
        }
    }
    /**
     * mCurrentItem is set right after the dialog opens. It is read only when confirm is tapped,
     * and by then it holds this item.
     */
    @Override
    public void onLongClick(View view, CollectItem item) {
        showConfirmDialog("是否删除该条收藏?");
        mCurrentItem = item;
    }

    public void onMenuClosed() {
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * With no rows, an online check resets to page 1 and loads through upDateUI. Offline, it shows
     * the login view or the cache. With rows already shown, it only redraws from the cache, so
     * returning to the screen does not fetch again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ( mDataAdapter.getItems().isEmpty() ) {

            if ( NetworkUtils.isNetworkConnected( getContext() ) ) {

                mPageNum = 1;
                upDateUI( true );

            } else if ( !LoginSogouManager.getInstance().isWeixinLogin() ) {

                showUnLoginView();

            } else {

                loadFromLocal();

            }

        } else {

            loadFromLocal();
        }
    }

    public void setCallback(CollectEditListener callback) {
        mCallback = callback;
    }


    /**
     * Moves the adapter to the new mode. Entering EDITOR shows the select bar and resets
     * select-all to off; any other status hides the bar.
     */
    @Override
    public void setStatus(Status status) {
        mStatus = status;

        if (mDataAdapter != null)
            mDataAdapter.setMode( mStatus );

        if(mStatus == Status.EDITOR) {
            showSelectLayout(true);
            mSelectAll = false;
            mIvSelectAll.setImageResource(R.drawable.collection_anti_all);
        } else {
            showSelectLayout(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
    }

    /**
     * Load-more uses errorMode true, so a logged-in user always reaches loadData, which only
     * redraws when mPageNum is -1.
     */
    @Override
    public void startLoadMore() {

        upDateUI( true );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                gotoLogin();
                break;
            case R.id.fl_error:
                // A tap on the error view starts the spinner and retries with errorMode true.
                startAn();
                upDateUI( true );
                break;
            case R.id.select_all:
            case R.id.iv_selectAll:
                selectAll();
                break;
            case R.id.delete_all:
                deleteSelect();
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for each EmptyModelC event. errorMode false lets an offline
     * logged-in user fall back to the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout( EmptyModelC model ) {

        //update the ui every time
        upDateUI( false );
    }

    @Override
    public int getCancelTag() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_collect;
    }

    @Nullable
    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
