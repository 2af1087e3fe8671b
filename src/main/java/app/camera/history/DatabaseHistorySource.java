/*
 * Supplies camera history entries by delegating to the shared `HistoryDao` singleton;
 * `HistoryPresenter` installs one of these as its default source.
 */
package app.camera.history;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import app.camera.history.dao.HistoryDao;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DatabaseHistorySource implements HistorySource {
    @Override
    @NotNull
    public List<CameraTranslateHistoryBean> loadAll() {
        return HistoryDao.Companion.getInstance().getAll();
    }
}
