/*
 * Callbacks the presenter uses to fill the left and right text panes, the trigger selection state
 * and the record message.
 */
package correct.contrast;

import app.ui.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ContrastView extends BaseView<ContrastPresenter> {
    void showLeftText(@NotNull CharSequence text);

    void showRightText(@NotNull CharSequence text);

    void showLeftTriggerLeftSelect(boolean text);

    void showRecordTimesMsg(@NotNull CharSequence text);
}
