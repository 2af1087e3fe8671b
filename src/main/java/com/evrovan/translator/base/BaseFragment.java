/*
 * Base class for fragments that builds the root view from a layout id and ties presenter, request
 * and event bus cleanup to the lifecycle. onCreateView inflates getLayoutId into mRootView,
 * registers with the event bus if asked, then calls createRootViewDone so subclasses can bind
 * their views. onResume and onPause report page start and end under the class name. onDestroy
 * destroys the presenter, cancels tagged requests and unregisters from the event bus.
 */
package com.evrovan.translator.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.translator.app.stat.SogouMTA;
import app.network.TranslateApi;
import app.util2.EventBusHelper;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    protected abstract BasePresenter getPresenter();

    protected abstract int getLayoutId();

    protected abstract void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container,
                                               @Nullable Bundle savedInstanceState);

    protected String getCancleTag() {
        return ""; //requet tag
    }

    protected boolean isNeedBusEvent() { //event bus register
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            //去了Fragemnt恢复：需要确认是否有必要
            savedInstanceState.remove("android:support:fragments");
        }
        // Because the saved fragment state was removed, the support library does not restore child
        // fragments here.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        if (isNeedBusEvent()) {
            EventBusHelper.register(this);
        }
        // Runs after mRootView is set, so subclasses can look up views in it here.
        createRootViewDone(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        SogouMTA.onPageEnd(getFragName());
    }


    @Override
    public void onResume() {
        super.onResume();
        SogouMTA.onPageStart(getFragName());
    }

    private String getFragName() {
        return getClass().getName();
    }

    @Override
    public void onDestroy() {
        // A null presenter means there is nothing to destroy.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
        // An empty tag skips cancelling; a non-empty one cancels the requests made under it.
        String cancleTag = getCancleTag();
        if (!TextUtils.isEmpty(cancleTag)) {
            TranslateApi.cancelRequest(cancleTag);
        }
        // Must match isNeedBusEvent in onCreateView, or registration and unregistration will not
        // pair up.
        if (isNeedBusEvent()) {
            EventBusHelper.unregister(this);
        }
        super.onDestroy();
    }

}
