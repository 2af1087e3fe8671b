/*
 * Abstract fragment base for text-translation screens that forwards dictionary lookups to the host
 * screen and keeps shared helpers: reporters, a main-thread handler and a data source. onAttach
 * casts the attaching context to TranslateView, and checkInterface takes the activity again if
 * that field is null before each forwarded call. The getDictsData overloads all narrow to the
 * nine-argument host call, filling in defaults and a Japanese-name preference. Subclasses supply
 * language switching through changeLan and detectKolingonLan.
 */
package com.evrovan.translator.texttranslate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.TranslateDataSource;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.ui2.TranslateView;
import app.translate.report2.TranCountReporter;
import app.translate.report2.TextTranslateReporter;

public abstract class BaseTranslateFragment extends BaseFragment {
    public TextTranslateReporter mTranslateReporter;
    public TranCountReporter mReporter;
    public TranslateView mTranslateInterface;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Default instance, replaced wholesale by setDataSource.
     */
    public TranslateDataSource mDataSource = new TranslateDataSource();
    public TranslateSpeakBean mSpeakBean;


    public abstract void changeLan();

    public abstract void detectKolingonLan(boolean isTextClick, boolean fromVoiceAnim);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement TranslateView.
        mTranslateInterface = (TranslateView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTranslateReporter = TextTranslateReporter.Companion.getInstance();
        mReporter = new TranCountReporter();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only fills the field when it is null and the fragment has an activity; when detached it
     * stays null.
     */
    public void checkInterface() {
        if (mTranslateInterface == null) {
            if (getActivity() != null) {
                mTranslateInterface = (TranslateView) getActivity();
            }
        }
    }

    public void setDataSource(TranslateDataSource dataSource) {
        mDataSource = dataSource;
    }

    public boolean isNetAvailable() {
        return NetworkUtils.isNetworkConnected(SogouApplication.Companion.getContext());
    }

    public void showNetError() {
        // Uses the field as set, without checkInterface, so it relies on onAttach having run.
        mTranslateInterface.showNetWorkErrorView(true);
    }

    public TextTranslateReporter getTranslateReporter() {
        return mTranslateReporter;
    }

    public final void getDictsData(String srcTxt, String tag, int requestQuery, String httpTag) {
        checkInterface();
        mTranslateInterface.getDictsData(srcTxt, tag, requestQuery, httpTag);
    }

    /**
     * Defaults: examples on, the Japanese-name flag read from the "NEED_JA_NAME" preference (false
     * if unset), and exchange off.
     */
    public final void getDictsData(String srcTextMultiLine, String tag, String from, String to, int requestQuery, String httpTag) {
        checkInterface();
        mTranslateInterface.getDictsData(srcTextMultiLine, tag, from, to, requestQuery, httpTag,
                true, PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false), false);
    }

    public final void getDictsData(String srcTextMultiLine, String tag, String from, String to, int requestQuery, String httpTag, boolean containExample, boolean containJaName, boolean isExchange) {
        checkInterface();
        mTranslateInterface.getDictsData(srcTextMultiLine, tag, from, to, requestQuery, httpTag, containExample, containJaName, isExchange);
    }

    /**
     * Reads the host's language types directly, before the called overloads run checkInterface.
     * With changeLan 10 and from-language "auto", isExchange is false; with a concrete
     * from-language such as "en", it is true. Any other changeLan goes to the four-argument
     * overload with a null tag, passing changeLan as requestQuery.
     */
    public final void getDictsData(String srcTxt, int changeLan, String httpTag) {
        if (changeLan == 10) {
            if (mTranslateInterface.getFromLanType().equals("auto")) {
                getDictsData(srcTxt, null, "auto", mTranslateInterface.getToLanType(), changeLan, httpTag,
                        true, PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false), false);
            } else {
                getDictsData(srcTxt, null, mTranslateInterface.getFromLanType(),
                        mTranslateInterface.getToLanType(), changeLan, httpTag, true,
                        PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false), true);
            }
        } else {
            getDictsData(srcTxt, null, changeLan, httpTag);
        }
    }

}
