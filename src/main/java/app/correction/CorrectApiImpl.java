/*
 * Implements the correction call by handing the text and callback straight to the shared request
 * singleton, with the first three arguments fixed.
 */
package app.correction;

import app.network.CommonRequest;
import app.network.ResponseCallback;
import correction.model.CorrectBean;

import org.jetbrains.annotations.NotNull;

public final class CorrectApiImpl implements CorrectApi {

	@Override
    public void correct(@NotNull String text, @NotNull ResponseCallback<CorrectBean> callback) {
        CommonRequest.INSTANCE.requestCorrect(31, "", "", text, callback);
    }
}
