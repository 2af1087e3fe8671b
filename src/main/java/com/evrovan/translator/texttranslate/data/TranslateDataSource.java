/*
 * Thin wrapper that forwards translation, quick-check, suggestion and dictionary requests to
 * static TranslateApi calls. Each method hands the caller's ResponseCallback straight through, so
 * results arrive however TranslateApi delivers them.
 */
package com.evrovan.translator.texttranslate.data;

import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.QCBean;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.flags.AppFlags;

import java.util.List;

public class TranslateDataSource {

    /**
     * isVoice becomes the mode string "voice" or "text"; the constant 41 and the default feature
     * flag are passed as they are.
     */
    public void loadTranslateData(String srcTxt, boolean isVoice, String httpTag, long transReqId, String from_lang, String to_lang, String extra, ResponseCallback<TranslateSpeakBean> callback) {
    TranslateApi.translateWithSpeak(srcTxt, isVoice ? "voice" : "text", httpTag, from_lang, to_lang, extra, callback, 41, transReqId, AppFlags.FeatureFlags.defaultEnabled);
    }

    public void getQC(String word, String tag, ResponseCallback<List<QCBean>> callback) {
        TranslateApi.fetchQuickCheck(word, tag, callback);
    }

    public void loadWordSuggestionList(String word, ResponseCallback<List<SuggestionItem>> callback) {
        TranslateApi.fetchSuggestions(word, 38, AppFlags.FeatureFlags.defaultEnabled, callback);
    }

    /**
     * The three dictionary overloads differ by endpoint: basic, furigana (adds containExample) and
     * forced (adds containJaName). Each moves httpTag to the first argument.
     */
    public void getDictsData(String srcTxt, String tag, String httpTag, String from, String to, ResponseCallback<AllDictsBean> callback, int requestQuery) {
        TranslateApi.queryDictionaryBasic(httpTag, srcTxt, tag, from, to, callback);
    }

    public void getDictsData(String srcTxt, String tag, String httpTag, String from, String to, boolean containExample, ResponseCallback<AllDictsBean> callback, int requestQuery) {
        TranslateApi.queryDictionaryFurigana(httpTag, srcTxt, tag, from, to, containExample, callback);
    }

    public void getDictsData(String srcTxt, String tag, String httpTag, String from, String to, boolean containExample, boolean containJaName, ResponseCallback<AllDictsBean> callback, int requestQuery) {
        TranslateApi.queryDictionaryForced(httpTag, srcTxt, tag, from, to, containExample, containJaName, callback);
    }
}
