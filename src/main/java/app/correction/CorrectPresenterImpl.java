/*
 * Drives the writing-correction screen. It fills the editor with either the caller's text or, on
 * first use only, a stored example plus a guide. To correct text it first checks connectivity,
 * then shows loading and calls the API. On the callback it either opens the result page or shows a
 * timeout or service error. Both outcomes are also reported, with the elapsed time or an error
 * code. All UI effects go through the CorrectView given at construction.
 */
package app.correction;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.network.ResponseCallback;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import correction.model.CorrectBean;
import writing.assistant.WritingCorrectReporter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CorrectPresenterImpl implements CorrectPresenter{
	
	@NotNull
	public final CorrectApi correctApi;

	@NotNull
	public final CorrectView view;

	@NotNull
	public final CorrectView getView() {
		return this.view;
	}

	public CorrectPresenterImpl(@NotNull CorrectView iView) {
		this.view = iView;
		// The API is created here rather than passed in, so each presenter owns its own
		// CorrectApiImpl.
		this.correctApi = new CorrectApiImpl();
	}

	@Override
    public void showWritingHint(@Nullable String inputText) {
        if (inputText == null) {
            // The example text and the guide are shown only once.
            if (!PreferenceManager.getInstance().getBoolean("WRITING_EDIT_EXAMPLE", false)) {
                view.showWriting(SogouApplication.Companion.getInstance().getString(R.string.p11_writing_example));
                view.showCorrectGuide();
                PreferenceManager.getInstance().putBoolean("WRITING_EDIT_EXAMPLE", true);
            }
        } else {
            view.showEditTip();
            view.showWriting(inputText);
        }
    }

    @Override
    public void correct(@NotNull String text) {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getInstance())) {
            view.showNetError();
            return;
        }

        view.showCorrectLoading();
        // Taken before the request so the success report carries the round-trip time in
        // milliseconds.
        long startTime = System.currentTimeMillis();

        correctApi.correct(text, new ResponseCallback<CorrectBean>() {
            @Override
            public void onSuccess(@NotNull CorrectBean data, @Nullable NetworkRequest request) {
				view.toCorrectPage(data);
                WritingCorrectReporter.Companion.getInstance().reportBatchServiceSuccessCount(System.currentTimeMillis() - startTime);
            }

            @Override
            public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
                // Only error code -3 goes to the timeout view; every other code, and a null error,
                // goes to the service error view.
                if (error != null && error.getErrorCode() == -3) {
                    view.showTimeOutError();
                } else {
                    // A null error is shown as -2 here but reported as -1 below.
                    view.showServiceError(error != null ? error.getErrorCode() : -2);
                }
                WritingCorrectReporter.Companion.getInstance().reportBatchServiceFailCount(error != null ? error.getErrorCode() : -1);
            }
        });
    }

	@Override
    public void start() {
    }

	@Override
    public void destroy() {
    }

}
