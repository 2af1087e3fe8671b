/*
 * Display callbacks driven by `HistoryPresenter`: an empty state, or the loaded list of history
 * entries.
 */
package app.camera.history;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HistoryView {

    void showEmpty();

    void showLlist(@NotNull
                   List<CameraTranslateHistoryBean> list);
}
