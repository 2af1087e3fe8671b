/*
 * Network variant of the word popup. It inflates its own layout and keeps the body hidden behind a
 * loading view until a response arrives. It then shows either the returned text in the first
 * explanation slot or an error view with a retry button. The request object is held here so the
 * owner can cancel it through cancelCall.
 */
package com.evrovan.translator.offline.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.evrovan.translator.R;
import com.evrovan.translator.bean.ClickWordBean;
import com.taltevel.common.network.http.request.NetCall;
import com.taltevel.common.network.http.request.NetResponse;

public class NetClickWordPopView extends ClickWordPopView {
    private static final String TAG = "ClickWordPopView";
    private ProgressBar mProgressBar;
    private View mNetErrorContainer;
    private View mNetLoadingContainer;
    private View mRetryView;

    public NetClickWordPopView(@NonNull Context context) {
        super(context);
    }

    public NetClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getAttachContentViewId() {
        return R.layout.net_pop_window;
    }

    @Override
    protected void init() {
        super.init();
        // The body stays invisible until initData receives content, and phonetics are hidden
        // because the network data fills no phonetic rows.
        mBodyContainer.setVisibility(INVISIBLE);
        mProgressBar = (ProgressBar) findViewById(R.id.net_progress_bar);
        mNetLoadingContainer = findViewById(R.id.net_loading_container);
        mNetErrorContainer = findViewById(R.id.pop_error_container);
        mRetryView = findViewById(R.id.net_retry_view);
        mRetryView.setOnClickListener(this);
        hidePhonetic();
    }

    /**
     * Hides the loading area in both outcomes. Data counts as present only when getContent is
     * non-empty, so an empty string shows the error view just as a null body does.
     */
    public void initData(NetResponse<ClickWordBean> clickWordBeanNetResponse) {
        mNetLoadingContainer.setVisibility(GONE);
        ClickWordBean data = clickWordBeanNetResponse.getData();
        if (data != null && !TextUtils.isEmpty(data.getContent())) {
            hideErrorView();
            mBodyContainer.setVisibility(VISIBLE);
            mContentViews[0].setVisibility(View.VISIBLE);
            mContentViews[0].setText(data.getContent());
        } else {
            showErrorView();
        }
    }

    public void hideErrorView() {
        mNetErrorContainer.setVisibility(GONE);
    }

    public void showErrorView() {
        mNetErrorContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The parent handles the horn, collect and detail ids, and the retry id matches only here,
        // so each tap reaches at most one listener method.
        super.onClick(v);
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.net_retry_view:
                listener.onRetry();
                break;
        }
    }

    private NetCall<ClickWordBean> mNetCall;

    public NetCall<ClickWordBean> getNetCall() {
        return mNetCall;
    }

    public void setNetCall(NetCall<ClickWordBean> netCall) {
        this.mNetCall = netCall;
    }

    public void cancelCall() {
        // Skips a missing or already cancelled call.
        if (mNetCall != null && !mNetCall.isCanceled()) {
            mNetCall.cancel(true);
        }
    }
}
