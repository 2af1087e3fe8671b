/*
 * Holds the extra key and request code for opening the correction screen, and launches that screen
 * for a result.
 */
package app.writing.correct;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import correction.model.CorrectBean;
import com.evrovan.translator.writeassistant.correct.CorrectActivity;

import org.jetbrains.annotations.NotNull;

public final class CorrectLauncher {
    @NotNull
    public static final String resultKey = "key_correct_result";
    public static final int requestCode = 1;

    @NotNull
    public static final String getResultKey() {
        return resultKey;
    }

    public static final int getRequestCode() {
        return requestCode;
    }

    /**
     * 启动修改界面，基于startActivityForResult
     */
    public static final void startCorrectActivity(@NotNull Fragment fragment, @NotNull Activity activity, @NotNull CorrectBean correctBean) {
        Intent intent = new Intent(activity, CorrectActivity.class);
        // The bean travels as its JSON string under resultKey, and
        // CorrectPresenterImpl.parseSentence reads it back from the same key.
        intent.putExtra(resultKey, correctBean.getJsonString());
        // Launching through the fragment sends the result with requestCode 1 back to that
        // fragment. The activity only serves as the Intent's context.
        fragment.startActivityForResult(intent, requestCode);
    }
}
