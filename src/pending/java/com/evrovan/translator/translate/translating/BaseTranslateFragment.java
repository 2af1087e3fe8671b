/*
 * Base for translated-result fragments: it holds the host activity as TranslateInterface from
 * onAttach to onDetach, creates the two reporters in onCreate, and gives a main-looper handler for
 * UI work. Translation requests go out through loadTranslateData and come back through one shared
 * callback that forwards to onTranslateSuccess, empty by default, and to the abstract
 * onTranslateFailed. Dictionary lookups are handed to the host together with this fragment.
 */
package com.evrovan.translator.translate.translating;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.ResponseCallback;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.TranslateData;
import com.evrovan.translator.translate.report.Reporter;
import com.evrovan.translator.translate.report.TranslateReporter2;
import app.util2.NetworkUtils;
import com.taltevel.common.net.http.base.NetCallback;
import com.taltevel.common.net.http.base.NetResponse;

/**
 * 翻译的结果
 *
 */

public abstract class BaseTranslateFragment extends BaseFragment {
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected TranslateInterface mTranslateInterface;
    protected Reporter mReporter;
    /**
     * Latest translation data; subclasses set it when a result arrives and read its sound URLs and
     * phonetics.
     */
    protected TranslateData mSpeakBean;
    protected TranslateReporter2 mTranslateReporter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTranslateReporter = new TranslateReporter2();
        mReporter = new Reporter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TranslateInterface, or this cast throws. The reference
        // is set to null in onDetach.
        mTranslateInterface = (TranslateInterface) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTranslateInterface = null;
    }

    protected boolean isNetAvailable() {
        return NetworkUtils.isNetworkAvailable(SogouApplication.getInstance());
    }

    protected void showNetError() {
        Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载翻译数据
     *
     * @param inputText
     * @param isVoice
     */
    protected void loadTranslateData(String inputText, boolean isVoice, long time) {
        // Voice requests send the host's target language; text requests send null as the target,
        // for example typed text sends only the source language.
        String type = isVoice ? "voice" : "text";

        if (isVoice) {
            TranslateApi.translate(inputText, type, mTranslateInterface.getFromLan(),
                    mTranslateInterface.getToLan(), mTranslateBeanCallback, TranslateActivity.class.getSimpleName(), time);
        } else {
            TranslateApi.translate(inputText, type, mTranslateInterface.getFromLan(),
                    null, mTranslateBeanCallback, TranslateActivity.class.getSimpleName(), time);
        }
    }


    /**
     * 获取词典数据
     *
     * @param inputText
     */
    protected final void getDictsData(String inputText) {
        // Needs an attached host; mTranslateInterface is null after onDetach.
        mTranslateInterface.getDictsData(inputText, this);
    }


    /**
     * 词典的回调
     *
     * @param netResponse
     */
    protected abstract void onLoadDictSuccess(NetResponse<DictBean> netResponse);

    /**
     * 词典数据加载失败
     *
     * @param netResponse
     */
    protected abstract void onLoadDictFailed(NetResponse<DictBean> netResponse);


    protected void onTranslateSuccess(NetResponse<TranslateData> netResponse) {
    }

    protected abstract void onTranslateFailed(NetResponse<TranslateData> netResponse);

    /**
     * One callback instance is created with the fragment and reused for every request; it only
     * forwards to the overridable hooks.
     */
    private final NetCallback<TranslateData> mTranslateBeanCallback = new ResponseCallback<TranslateData>() {
        @Override
        public void onSuccess(NetResponse<TranslateData> netResponse) {
            BaseTranslateFragment.this.onTranslateSuccess(netResponse);
        }

        @Override
        public void onFailed(NetResponse<TranslateData> netResponse) {
            BaseTranslateFragment.this.onTranslateFailed(netResponse);
        }
    };

    /* 是否切换语言
    * @param fromLan
    * @return 是否通过调用成功
    * */
    public abstract boolean dispatchSwitchLan(int fromLan, boolean text);


}
