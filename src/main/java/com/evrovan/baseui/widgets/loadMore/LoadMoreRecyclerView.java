/*
 * RecyclerView that asks a listener to load more items when a downward scroll reaches the last
 * adapter item. A flag stops a second request until the caller reports the result through
 * loadComplete, which clears the flag and passes the state to the adapter.
 */
package com.evrovan.baseui.widgets.loadMore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.list.decor.LoadMoreAdapter;

public class LoadMoreRecyclerView extends RecyclerView {
    public static final int HIDE_LOADING_VIEW_DELAY_TIME = 600;

    private LinearLayoutManager mLayoutManager;

    private LoadMoreAdapter mAdapter;

    private OnLoadMoreListener mMoreListener;

    private int mLastVisibleItem = 0;

    /**
     * Set to true when a load starts and cleared only by loadComplete, so only one request is open
     * at a time.
     */
    private boolean isLoad = false;

    private static final int DIRECTION_UP = 0;
    private static final int DIRECTION_BOTTOM = 1;
    //标记当前的滚动方向
    private int mScrollDirection = 0;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Fetched lazily on the first scroll. The layout manager must be a
                // LinearLayoutManager and the adapter a LoadMoreAdapter, or the casts throw.
                if (mLayoutManager == null) {
                    mLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                }
                if (mAdapter == null) {
                    mAdapter = (LoadMoreAdapter) rv.getAdapter();
                }
                //根据dy判断滚动的方向
                if (dy < 0) {
                    mScrollDirection = DIRECTION_UP;
                } else {
                    mScrollDirection = DIRECTION_BOTTOM;
                }

                // Example: with 20 items, the last visible position 19 gives 19 + 1 == 20, so
                // loading triggers. Loading is skipped when the adapter's load state is 2.
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                //滚动的时候，当前可见的最后item的下标+1 与当前adapter的item总数一致 则认为当前可以加载更多
                if (mAdapter != null
                        && (mLastVisibleItem + 1) == mAdapter.getItemCount()
                        && mScrollDirection == DIRECTION_BOTTOM
                        && mMoreListener != null
                        && !isLoad
                        && mAdapter.getLoadState() != 2) {
                    //默认加载进度条为正在加载
                    mAdapter.setLoadState(1);
                    // Marking a load as running before notifying keeps further scroll callbacks
                    // from firing startLoadMore again.
                    isLoad = true;
                    //重置滚动方向的判断
                    mScrollDirection = DIRECTION_UP;
                    //开始出发加载更多的监听事件
                    mMoreListener.startLoadMore();
                }
            }
        });
    }

    /**
     * Must be called after each startLoadMore, or no further loads trigger. loadType becomes the
     * adapter's load state.
     */
    public void loadComplete(int loadType) {
        try {
            isLoad = false;
            if (mAdapter != null) {
                mAdapter.setLoadState(loadType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Caching here also makes loadComplete reach an adapter that was set before any scroll.
        this.mAdapter = (LoadMoreAdapter) adapter;
    }


    public void setMoreListener(OnLoadMoreListener listener) {
        mMoreListener = listener;
    }


    public interface OnLoadMoreListener {
        void startLoadMore();//开始加载
    }
}
