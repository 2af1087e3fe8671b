package com.evrovan.translator.translate.translating;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.TranslateData;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.LanguageUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.net.http.base.NetResponse;

/**
 * 展示用
 *
 */

public class SentenceTranslatedFragment extends AbsTranslatedFragment {


    public static SentenceTranslatedFragment newInstance() {
        return new SentenceTranslatedFragment();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When opened from voice, the root gets 100dp of bottom padding.
        if (mIsFromVoice) {
            mRootView.setPadding(0, 0, 0, DensityUtils.dp2px(mRootView.getContext(), 100.0F));
        }
    }


    @Override
    public boolean dispatchSwitchLan(int fromLan, boolean text) {
        String inputText = mTranslatedEdit.getText().toString();
        loadTranslateData(inputText, text, System.currentTimeMillis());
        return true;
    }

    @Override
    protected void onLoadDictSuccess(NetResponse<DictBean> netResponse) {

    }


    @Override
    protected void onLoadDictFailed(NetResponse<DictBean> netResponse) {

    }

    @Override
    protected void onTranslateSuccess(NetResponse<TranslateData> netResponse) {
        // mSpeakBean is replaced, so later pronunciation clicks use the new data. Only the result
        // text is refreshed; no history is saved.
        mSpeakBean = netResponse.getData();

        String result = mSpeakBean.getWordBean().getResult();
        mTranslatedResult.setText(result);
    }


    @Override
    protected void onTranslateFailed(NetResponse<TranslateData> netResponse) {
        String inputText = mTranslatedEdit.getText().toString();

        // Failures are reported only while the network is up. Symbol-only input is not reported,
        // and letter-only input has its own report.
        if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
            if (LanguageUtils.isSymbolOnly(inputText)) {
                // 仅仅包含符号的时候
            } else {
                if (LanguageUtils.isLetterOnly(inputText)) {
                    // 字母的时候
                    mTranslateReporter.reportLetterTranslateFailed();
                } else {
                    mTranslateReporter.reportTranslateFailed();
                }
            }
        }
    }

    @Override
    protected void dispatchResultWithoutRequest(String collected, String type) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translated_sentence;
    }

    @Override
    protected void onChildClick(View v) {
    }
}
