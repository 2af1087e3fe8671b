/*
 * Opens ContrastCorrectActivity with the text before and after correction as Intent extras, under
 * the same key strings that ContrastPresenterImpl.readIntent reads, so the keys in both places
 * must stay identical.
 */
package correct.contrast;

import android.content.Context;
import android.content.Intent;

import com.evrovan.translator.writeassistant.correct.contract.ContrastCorrectActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 原文和校正文对比界面跳转
 */
public final class ContrastCorrectLauncher {
    public static void launch(@NotNull CharSequence correctBefore, @NotNull CharSequence correctAfter,
                              @NotNull Context context) {
        // A null argument throws here, before any Intent is built or started.
        Intrinsics.checkParameterIsNotNull(correctBefore, "correctBefore");
        Intrinsics.checkParameterIsNotNull(correctAfter, "correctAfter");
        Intrinsics.checkParameterIsNotNull(context, "context");

        Intent intent = new Intent(context, ContrastCorrectActivity.class);
        intent.putExtra("key_correct_before", correctBefore);
        intent.putExtra("key_correct_after", correctAfter);
        context.startActivity(intent);
    }
}
