package app.viewmodel;

import android.app.Application;

import com.evrovan.baseui.BaseActivity;

import d.n.ViewModel;
import d.n.ViewModelProviders;

import i.y.d.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewModelUtils {

    @NotNull
    public static final <T extends ViewModel> T obtainViewModel(@NotNull BaseActivity $receiver, @NotNull Class<T> viewModelClass) {
        Intrinsics.f($receiver, "$this$obtainViewModel");
        Intrinsics.f(viewModelClass, "viewModelClass");
        AppViewModelFactory.Companion companion = AppViewModelFactory.companion;
        Application application = $receiver.getApplication();
        Intrinsics.b(application, "application");
        // The factory comes from the companion's getInstance, keyed only on a non-null
        // application.
        AppViewModelFactory factory = companion.getInstance(application);

        // Scoped to this activity, so repeat calls while it lives return the same view model.
        T viewModel = ViewModelProviders.of($receiver, factory).get(viewModelClass);

        Intrinsics.b(viewModel, "ViewModelProviders.of(th\u2026ion)).get(viewModelClass)");

        return viewModel;
    }
}
