/*
 * Drives the submit step of the feedback form. The constructor registers the presenter with the
 * view. onFeedbackSubmitted shows a loading state and passes the params to FeedbackApi with a
 * callback. The callback routes to a success path, which shows a toast, closes the view and
 * reports, or to a failure path, which shows an error and reports unless the call was cancelled.
 */
package app.feedback;

import android.content.Context;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.app.SogouApplication;

import ocr.translate.Logger2;
import app.core.translator.profile2.setting.SettingReporter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FeedbackPresenter implements FeedbackView {

	private static final String TAG = "FeedbackPresenter";

	private FeedbackContract view;

	public FeedbackPresenter(int source, FeedbackContract view) {
		this.view = view;
		// The view must be non-null here, since the presenter immediately registers itself with
		// it.
		this.view.setPresenter(this);
	}

	@Override
	public void onFeedbackSubmitted(Context context, FeedbackParams feedbackParams) {
		view.loading("正在提交");
		FeedbackApi.submitInBackground(context, feedbackParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.logError(TAG, "exception:  " + e.getMessage());
                // FeedbackApi passes a null call when building the request failed before enqueue.
                showSubmitFailure(call != null && call.isCanceled());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the body, so the body cannot be read again after
                // this log line.
                Logger2.logDebug(TAG, "response: " + response.body().string());
                if (response.isSuccessful()) {
                    showSubmitSuccess();
                } else {
                    Logger2.logError(TAG, "onResponse failure code: " + response.code());
                    // A non-2xx response takes the same failure path as a network error.
                    showSubmitFailure(call.isCanceled());
                }
            }
        });
	}

    /**
     * Dismisses loading before the toast and closing the view, then reports.
     */
    private void showSubmitSuccess() {
        view.cancelLoading();
        STToastUtils.show(SogouApplication.application, "感谢您的反馈,我们会认真处理,尽快修复和完善相关功能", 400);
        view.closeView();
        SettingReporter.Companion.getInstance().reportExit();
    }

    private void showSubmitFailure(boolean isCanceled) {
        view.cancelLoading();
        // a cancelled request shows no error
        if (isCanceled) {
            return;
        }
        view.showFail("提交失败,请再试一次");
        SettingReporter.Companion.getInstance().reportDeleteOffline();
    }

	@Override
	public void start() {
		// The form has nothing to load before the user writes; submitting starts the only request.
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onSubmitSuccess() {
		// Any request whose Call then reports isCanceled takes the silent branch of
		// showSubmitFailure, with no error message.
		FeedbackApi.cancelAll();
	}
}
