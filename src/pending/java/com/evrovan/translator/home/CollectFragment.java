/*
 * Shows the signed-in user's collected items in a list, a login prompt when signed out, and an
 * empty view when the server returns none. Each onResume clears isResumed and calls upDateUI,
 * which checks login state and either fetches items through TranslateApi.loadCollect or shows the
 * login view. A non-empty response is parsed into a TreeSet, written into CollectCache and handed
 * to CollectAdapter. Toggling an item's collect state reports the change to the server and updates
 * the cache. Both network calls are tagged with the class's simple name, the same string
 * getCancleTag returns.
 */
package com.evrovan.translator.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.adapter.CollectAdapter;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.CollectItem;
import com.evrovan.translator.data.collect.CollectCache;
import com.evrovan.translator.share.AccountManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.utils.CollectJsonUtils;
import com.evrovan.translator.utils.DebugLog;
import com.evrovan.translator.utils.ItemNavigator;
import com.evrovan.translator.widgets.dlg.CustomTrLoadingDialog;
import com.taltevel.common.net.http.callback.NetCallback;
import com.taltevel.common.net.http.callback.NetResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

/**
 * 收藏的页面
 */

public class CollectFragment extends BaseFragment implements CollectAdapter.CollectListener {

    /**
     * Adapter wrapped by the LRecyclerViewAdapter; the three show methods either replace its items
     * or clear them.
     */
    private CollectAdapter mDataAdapter;
    /**
     * The name reads inverted. It starts true and onResume clears it, so upDateUI only acts once
     * onResume has run. loadData shows the dialog only once the flag is cleared.
     */
    public boolean isResumed = true;
    private TextView numTV;
    private LinearLayout loginLL;
    private LinearLayout emptyLL;
    /**
     * A single dialog, created in createRootViewDone, so showLoading must not run before the root
     * view exists.
     */
    private CustomTrLoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_collect;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void createRootViewDone(LayoutInflater li, @Nullable ViewGroup vg, @Nullable Bundle sis) {
        // Views are bound before initListView and before any onResume work, since the show methods
        // use them without null checks.
        numTV = (TextView)mRootView.findViewById(R.id.str_transhlate_num);
        loginLL = (LinearLayout)mRootView.findViewById(R.id.collect_login);
        emptyLL = (LinearLayout)mRootView.findViewById(R.id.collect_empty);
        loginLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
        loadingDialog = new CustomTrLoadingDialog(getActivity());
		initListView();
    }

    private void initListView() {
        LRecyclerView collectListView = (LRecyclerView) mRootView.findViewById(R.id.lr_collect_item);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .a(R.dimen.divider_height_0_5)
                .b(R.color.background_f1f1f1)
                .build();
        // The fragment passes itself as the listener, so item and collect clicks return to
        // onClickItem and onClickCollect.
        mDataAdapter = new CollectAdapter(this, getActivity());
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mDataAdapter);
        collectListView.setAdapter(adapter);
        collectListView.addItemDecoration(divider);
        // Pull-to-refresh is off, so the list only reloads through upDateUI.
        collectListView.setPullRefreshEnabled(false);
        collectListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected String getCancleTag() {
        // Matches the tag given to the loadCollect and reportCollect calls.
        return CollectFragment.class.getSimpleName();
    }

    @Override
    public void onResume() {
        // The flag is cleared before upDateUI, otherwise upDateUI would do nothing. upDateUI also
        // runs before super.onResume.
        isResumed = false;
        upDateUI();
        super.onResume();
    }

    /**
     * Signed-out state: hide the empty view, blank the count and drop all list items.
     */
    private void showUnLoginView() {
        loginLL.setVisibility(View.VISIBLE);
        emptyLL.setVisibility(View.GONE);
        numTV.setText("");
        mDataAdapter.clearItems();
    }

    private void showCollectItem(Collection<CollectItem> items) {
        loginLL.setVisibility(View.GONE);
        emptyLL.setVisibility(View.GONE);
        // The count appears in parentheses, so three items show "(3)".
        numTV.setText("(" + items.size() + ")");
        mDataAdapter.setItems(items);
    }

    private void showEmptyCollectItem() {
        loginLL.setVisibility(View.GONE);
        emptyLL.setVisibility(View.VISIBLE);
        numTV.setText("");
        mDataAdapter.clearItems();
    }

    @Override
    public void onClickCollect(CollectItem item) {
        // The server report is sent first and the cache is updated at once, without waiting for
        // the response.
        reportCollectChange(item);
        CollectCache.getInstance().updateItem(item);
    }

    @Override
    public void onClickItem(CollectItem item) {
        ItemNavigator.open(getActivity(), item);
    }

    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
    }

    /**
     * Public so other code can ask for a refresh; it does nothing until onResume has cleared the
     * flag.
     */
    public void upDateUI() {
        if (!isResumed) {
            DebugLog.log("handy", "upDateUI resume");
            boolean isLogin = AccountManager.getInstance().isLoggedIn();
            if (isLogin) {
                loadData();
            } else {
                showUnLoginView();
            }
        }
    }

    private void loadData() {
        if (!isResumed) {
            showLoading();
        }
        TranslateApi.loadCollect(CollectJsonUtils.buildQueryJson(), new NetCallback<String>() {
            @Override
            public void onResponse(final NetResponse<String> result) {
                // The dialog is dismissed before parsing, whatever the outcome.
                dismissLoading();
                // A null result or a parse exception is caught and printed, leaving the current
                // view unchanged.
                try {
                    final String jsonData = result.getData();
                    TreeSet<CollectItem> items = CollectJsonUtils.parseCollectItems(jsonData);
                    if (items != null && items.size() > 0) {
                        // The cache is updated before the UI shows the same set.
                        CollectCache.getInstance().updateItems(items, true);
                        showCollectItem(items);
                    } else {
                        // A null or empty set shows the empty view only if the user is still
                        // signed in; otherwise the view is left as it was.
                        boolean isLogin = AccountManager.getInstance().isLoggedIn();
                        if (isLogin) {
                            showEmptyCollectItem();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, CollectFragment.class.getSimpleName());
    }

    private void reportCollectChange(CollectItem item) {
        // The single item is wrapped in a one-element list because buildChangeJson takes a list.
        ArrayList<CollectItem> items = new ArrayList<>(1);
        items.add(item);
        final String postData = CollectJsonUtils.buildChangeJson(items);
        TranslateApi.reportCollect(postData, new NetCallback<String>() {
            @Override
            public void onResponse(final NetResponse<String> result) {
                if (result != null) {
                    result.getData();
                }
            }
        }, CollectFragment.class.getSimpleName());
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Guarded so a dialog that is not showing is never dismissed.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
