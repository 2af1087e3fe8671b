/*
 * Callbacks for a view starting or stopping loading, being shown or hidden, or being retried; each
 * receives the view concerned.
 */
package app.loading;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ViewStateListener {

    void onStartLoading(@NotNull View view);

    void onStopLoading(@NotNull View view);

    void onShow(@NotNull View view);

    void onHide(@NotNull View view);

    void onRetry(@NotNull View view);
}
