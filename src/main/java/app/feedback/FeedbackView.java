/*
 * Presenter side of feedback: submits a FeedbackParams with a Context and reacts to success.
 */
package app.feedback;

import android.content.Context;

import app.ui.BasePresenter;

public interface FeedbackView extends BasePresenter {

    void onFeedbackSubmitted(Context mContext,FeedbackParams params);

    void onSubmitSuccess();
}
