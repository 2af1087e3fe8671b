/*
 * Swaps the fragment shown in an activity's container view. replace removes the fragments in
 * containerViewId and adds the given one, and commit schedules the change rather than running it
 * at once.
 */
package app.display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrovan.baseui.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FragmentExtKt {
    public static final void replaceFragment(@NotNull BaseActivity activity,
            @NotNull Fragment fragment,
            int containerViewId) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$replaceFragmentInActivity");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // No back stack entry is added, so Back does not bring the previous fragment back.
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }
}
