/*
 * Plays a translation aloud through one shared controller and a loading view, and sends timing and
 * error reports by mode. playTranslation and playTranslationForced check the network, then store
 * the text, view, mode and play-after-load flag, start the view's loading state and ask the TTS
 * controller to speak. playTranslationNow does the same but does not start the loading state. The
 * listener's callbacks then update the view and send reports. While playAfterLoad is set, they
 * also post retryTask, which replays lastText.
 */
package app.translate.loading;

import com.evrovan.translator.R;
import android.os.Handler;
import android.text.TextUtils;

import app.speech.TtsCallback;
import app.speech.TtsInitializer;
import app.translate.report2.TextTranslateReporter;
import app.util2.NetworkUtils;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.HornLoadingWrapperView;
import com.evrovan.translator.app.SogouApplication;

public class TranslateLoadingController {
    /**
     * Selects the report: 0 uses the translate-side reporter calls, 1 the original-side ones, and
     * the default 2 sends none.
     */
    public int mode = 2;
    public String lastText;
    public HornLoadingWrapperView loadingView;
    public boolean playAfterLoad;
    /**
     * Set just before each speak call; onError subtracts it from the current time to get the delay
     * it reports.
     */
    public long startTime;
    public TextTranslateReporter reporter = TextTranslateReporter.Companion.getInstance();
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * shared instance when the class is first initialized; that thread must have a Looper.
     */
    public Handler handler;

    public TranslateLoadingController() {
        handler = new Handler();
    }

    public static TranslateLoadingController getInstance() {
        return instance;
    }

    public static final TranslateLoadingController instance = new TranslateLoadingController();

    private void retry() {
        // A retry goes through playTranslationNow, which skips startLoading and speaks at once (flushing).
        playTranslationNow(lastText, loadingView, mode, playAfterLoad);
    }

    /**
     * Posted by the listener's onProgress and removed by stopPlayback; each run replays the last
     * stored request.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            retry();
        }
    };

    public boolean isServiceReady() {

        return TtsInitializer.getController().isReady();
    }

    public boolean playTranslation(String text, HornLoadingWrapperView loadingView, int mode, boolean playAfterLoad) {
        return playTranslationForced(text, loadingView, mode, playAfterLoad, false);
    }

    /**
     * Returns false only when there is no network, after showing a toast; empty or null text
     * returns true without speaking or changing any state. The forced flag goes straight to
     * speakWithFlush.
     */
    public boolean playTranslationForced(String text, HornLoadingWrapperView loadingView, int mode, boolean playAfterLoad, boolean forced) {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            // string resource shown when no network connection is available
            STToastUtils.show(SogouApplication.Companion.getAppInstance(), R.string.text_tts_no_network);
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            this.playAfterLoad = playAfterLoad;
            lastText = text;
            this.loadingView = loadingView;
            // loadingView must be non-null here, since it is used without a check.
            loadingView.startLoading();
            startTime = System.currentTimeMillis();
            this.mode = mode;
            TtsInitializer.getController().speakWithFlush(text, listener, forced);
        }
        return true;
    }

    public final void playTranslationNow(String text, HornLoadingWrapperView loadingView, int mode, boolean playAfterLoad) {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            STToastUtils.show(SogouApplication.Companion.getAppInstance(), R.string.text_tts_no_network);
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            this.playAfterLoad = playAfterLoad;
            lastText = text;
            this.loadingView = loadingView;
            startTime = System.currentTimeMillis();
            this.mode = mode;
            TtsInitializer.getController().speakWithFlush(text, listener, true);
        }
    }

    public void clearLoadingView() {
        loadingView = null;
    }

    /**
     * Stop playing immediately.
     */
    public void stopPlayback() {
        // Disable play after loading
        playAfterLoad = false;

        TtsInitializer.getController().stop();

        // With playAfterLoad already false, this stops the view's play state. Because percent is
        // 0, it also sends the pronounce error report for mode 0 or 1.
        listener.onProgress(0, "");
        // Cancels a retry that was posted before the stop took effect.
        handler.removeCallbacks(retryTask);
    }

    public final TtsCallback listener = new TtsCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError() {
            if (loadingView != null) {
                loadingView.startPlay();
            }

            if (reporter != null) {
                // Milliseconds since the last speak call, sent as decimal text; e.g. 850 becomes
                // "850".
                long costTime = (System.currentTimeMillis() - startTime);
                switch (mode) {
                    case 0:
                        reporter.reportTranslatePronounceDelay(costTime + "");
                        break;
                    case 1:
                        reporter.reportOriginalPronounceDelay(costTime + "");
                        break;
                }
            }
        }

        @Override
        public void onProgress(int percent, String info) {
            // While playAfterLoad holds, each progress call posts another retry 1500 ms later
            // instead of stopping the view.
            if (playAfterLoad) {
                handler.postDelayed(retryTask, 1500);
            } else {
                if (loadingView != null) {
                    loadingView.stopPlay();
                }
            }

            if (percent == 0 && reporter != null) {
                switch (mode) {
                    case 0:
                        reporter.reportTranslatePronounceError();
                        break;
                    case 1:
                        reporter.reportOriginalPronounceError();
                        break;
                }
            }
        }
    };
}
