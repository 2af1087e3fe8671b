/*
 * Sends text to be corrected and passes the parsed result or an error to a callback.
 */
package app.correction;

import app.network.ResponseCallback;
import correction.model.CorrectBean;

import org.jetbrains.annotations.NotNull;

public interface CorrectApi {
    void correct(@NotNull String text, @NotNull ResponseCallback<CorrectBean> callback);
}
