/*
 * Screen actions a feedback presenter drives: showing failure text, showing or cancelling loading,
 * and closing.
 */
package app.feedback;

import app.ui.BaseView;

public interface FeedbackContract extends BaseView<FeedbackView> {

    void showFail(String msg);

    void cancelLoading();

    void loading(String msg);

    void closeView();
}
