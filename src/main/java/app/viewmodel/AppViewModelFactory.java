/*
 * ViewModel factory that builds only UpdateViewModel, passing it the UpgradeManager given at
 * construction. Companion.getInstance returns the static instance when set; otherwise it rechecks
 * under the class lock and builds a factory from UpgradeManager.instance.
 */
package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.loading.UpdateViewModel;
import app.upgrade.UpgradeManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public static final Companion companion = new Companion(null);
    public final UpgradeManager repository;
    @SuppressLint("StaticFieldLeak")
    public static volatile AppViewModelFactory instance;

    /**
     * The marker is ignored; this only delegates to the one-argument constructor.
     */
    public AppViewModelFactory(UpgradeManager repository, DefaultConstructorMarker marker) {
        this(repository);
    }

    public static final AppViewModelFactory getInstance() {
        return instance;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        T viewModel;
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");

        // The test runs from modelClass toward UpdateViewModel, so a supertype passes too: asking
        // for ViewModel.class returns an UpdateViewModel, while any unrelated class throws.
        if (!modelClass.isAssignableFrom(UpdateViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }

        viewModel = (T) new UpdateViewModel(repository);

        return viewModel;
    }

    public AppViewModelFactory(UpgradeManager repository) {
        this.repository = repository;
    }

    public final static class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final AppViewModelFactory getInstance(@NotNull Application application) {
            AppViewModelFactory inst = null;
            // The application is only null-checked, not otherwise used.
            Intrinsics.checkParameterIsNotNull(application, "application");
            inst = AppViewModelFactory.getInstance();
            if (inst == null) {
                synchronized (AppViewModelFactory.class){

                    // Read again inside the lock because another thread may have set it since the
                    // first read.
                    inst = AppViewModelFactory.getInstance();

                    if (inst == null) {
                        inst = new AppViewModelFactory(UpgradeManager.instance, null);
                    }
                }
            }

            return inst;
        }
    }
}
