/*
 * Screen callbacks the correction presenter uses: opening the result page, filling the editor,
 * hints, a loading state and three kinds of error.
 */
package app.correction;

import correction.model.CorrectBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CorrectView {

    void toCorrectPage(@NotNull CorrectBean bean);

    void showWriting(@Nullable String content);
    
    void showCorrectGuide();

    void showEditTip();

    void showCorrectLoading();

    void showNetError();

    void showTimeOutError();

    void showServiceError(int errorcode);
}
