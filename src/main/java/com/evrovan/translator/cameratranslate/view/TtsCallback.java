/*
 * Reports the lookup event for a collected word with its word count and text; a result code of 0
 * is sent as 1 and any other code unchanged, e.g. 2 stays 2.
 */
package com.evrovan.translator.cameratranslate.view;

import app.dict.popup.SearchEventReporter;
import app.lookup.WordLookup;
import app.util2.StringUtils;

public class TtsCallback implements WordLookup.LookupCallback {

    public final CollectCallback callback;

    public TtsCallback(CollectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int what) {
        SearchEventReporter.INSTANCE.reportEvent2016(StringUtils.countWords(callback.history.originalText), callback.history.originalText, what == 0 ? 1 : what);
    }
}
