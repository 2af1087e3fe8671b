package com.evrovan.translator.widgets.webview;

/**
 * Told of a page's loading progress: BrowserChromeClient passes each step with the page's URL,
 * WebViewProgressBarWrapper says when its bar has run to the end.
 */
public interface ProgressListener {

    void onProgressChanged(int newProgress, String url);

    void progressEnd();
}
