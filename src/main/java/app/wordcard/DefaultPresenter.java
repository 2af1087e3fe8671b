/*
 * Presenter that keeps the given view but does nothing on start or destroy. The constructor
 * rejects a null view through Intrinsics.
 */
package app.wordcard;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultPresenter implements Presenter {

    public final BaseView view;

    public DefaultPresenter(@NotNull BaseView iView) {
        Intrinsics.checkParameterIsNotNull(iView, "iView");
        this.view = iView;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void start() {
    }
}
