/*
 * Where camera history entries come from; `loadAll` is declared to return a non-null list.
 */
package app.camera.history;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HistorySource {
    @NotNull
    List<CameraTranslateHistoryBean> loadAll();
}
