/*
 * Contract for the comparison screen's presenter, which reads the two texts from the launching
 * Intent and toggles the left-hand text.
 */
package correct.contrast;

import android.content.Intent;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;

public interface ContrastPresenter extends BasePresenter {
    /**
     * 是否选中 批量校正
     *
     * @return true 选中，显示批量校正校后文章文本 false 未选中，显示原文
     */
    boolean isChecked();

    void setChecked(boolean checked);

    void readIntent(@NotNull Intent intent);
}
