/*
 * Gets a ViewModel of the requested class for an activity, built by the factory from
 * AppViewModelFactory.Companion. ViewModelProvider keeps the instance in the activity's
 * ViewModelStore, so repeated calls for one class within that activity return the same object.
 * Classes the factory cannot build fail when first requested.
 */
package app.viewmodel;

import android.app.Application;

import com.evrovan.baseui.BaseActivity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewModelUtils {

    @NotNull
    public static final <T extends ViewModel> T obtainViewModel(@NotNull BaseActivity activity, @NotNull Class<T> viewModelClass) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$obtainViewModel");
        Intrinsics.checkParameterIsNotNull(viewModelClass, "viewModelClass");
        AppViewModelFactory.Companion companion = AppViewModelFactory.companion;
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        AppViewModelFactory factory = companion.getInstance(application);

        // A class not yet stored that is neither UpdateViewModel nor one of its supertypes makes
        // the factory throw IllegalArgumentException here.
        T viewModel = new ViewModelProvider(activity, factory).get(viewModelClass);

        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ion)).get(viewModelClass)");

        return viewModel;
    }
}
