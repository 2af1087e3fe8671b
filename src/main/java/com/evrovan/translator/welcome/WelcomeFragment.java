/*
 * Renders one guide page: it shows the image named by its URL argument and can show an enter
 * button that calls the host activity's jumpEnter. The host must implement JumpListener, since
 * both onAttach and createRootViewDone cast the activity to it. Arguments are set only through
 * newInstance.
 */
package com.evrovan.translator.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.baseui.widgets.FullScreenImageView;
import com.evrovan.translator.R;

import app.core.translate.welcome.JumpListener;
import app.ui.BasePresenter;
import app.util2.ScreenUtils;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_SHOW_TEXT = "ARG_SHOW_TEXT";
    private TextView mTvEnter;
    private JumpListener mInterface;

    /**
     * param1 is either an image address or a LOCAL_IMG_SIGN entry; showText controls whether the
     * enter button appears.
     */
    public static WelcomeFragment newInstance(String param1, boolean showText) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, param1);
        args.putBoolean(ARG_SHOW_TEXT, showText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * "sogoulocal:12345" is passed to the view as resource id 12345; if the remainder is not a
     * number, the exception is caught and no image is set.
     */
    private void showImg(String url, FullScreenImageView view) {
        if (url.startsWith(WelcomeActivity.LOCAL_IMG_SIGN)) {
            try {
                int id = Integer.parseInt(url.replace(WelcomeActivity.LOCAL_IMG_SIGN, ""));
                view.showImg(id);
            } catch (Exception e) {
            }
        } else {
            view.showImg(url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welcome2;
    }

    @Nullable
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTvEnter = (TextView) mRootView.findViewById(R.id.tv_enter);
        mTvEnter.setOnClickListener(this);
        // Set again here because onDestroyView clears it, and a recreated view does not repeat
        // onAttach.
        mInterface = (JumpListener) getActivity();
        FullScreenImageView view = (FullScreenImageView) mRootView.findViewById(R.id.img);
        String Url = getArguments().getString(ARG_URL);
        showImg(Url, view);
        boolean showText = getArguments().getBoolean(ARG_SHOW_TEXT);
        // The enter button is made visible only when showText is set, placed 3% of screen height
        // above the bottom.
        if (showText) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvEnter.getLayoutParams();
            lp.setMargins(0, 0, 0, ScreenUtils.getScreenHeight(getActivity()) * 3 / 100);
            mTvEnter.setLayoutParams(lp);
            mTvEnter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInterface = (JumpListener) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_enter://进入首页
                // The null check covers clicks arriving after onDestroyView cleared the listener.
                if (mInterface != null) mInterface.jumpEnter();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the activity reference when the view goes away, so the fragment no longer holds
        // the host.
        mInterface = null;
        super.onDestroyView();
    }
}
