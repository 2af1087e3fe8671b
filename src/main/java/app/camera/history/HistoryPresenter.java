/*
 * Loads camera history from a `HistorySource` and tells a `HistoryView` to show either the entry
 * list or an empty state. The last loaded list is stored in a static field, so every presenter
 * instance shares it. Other code reaches that list through the static getter and setter or through
 * the `companion` `HistoryCache`.
 */
package app.camera.history;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryPresenter implements HistoryActions {
    @Nullable
    public HistorySource source;
    public static final HistoryCache companion = new HistoryCache(null);
    @NotNull
    public HistoryView view;


    @Nullable
    public static List<CameraTranslateHistoryBean> cachedHistory;

    public HistoryPresenter(@NotNull
                            HistoryView view) {
        this.view = view;
        // The source is always the database at construction; the field is public, so another
        // source can be assigned before `load()` is called.
        this.source = new DatabaseHistorySource();
    }

    @Override
    public void load() {
        HistorySource historySource = this.source;

        List list = historySource.loadAll();
        // The shared cache is replaced on every load, before the view is told anything.
        cachedHistory = list;
        // A null list or a list of size 0 shows the empty state; a list of three entries goes to
        // `showLlist`. Null is handled even though `loadAll` is declared non-null.
        if (cachedHistory == null || list != null && list.size() == 0) {
            this.view.showEmpty();
        } else {
            List history = cachedHistory;
            if (history != null) {
                this.view.showLlist(history);
            }
        }
    }
    public static final class HistoryCache {
        @Nullable
        public final List<CameraTranslateHistoryBean> getHistory() {
            return HistoryPresenter.getCachedHistory();
        }

        public final void setHistory(@Nullable
                                     List<CameraTranslateHistoryBean> list) {
            HistoryPresenter.setCachedHistory(list);
        }

        public HistoryCache() {
        }

        // $FF: synthetic method
        public HistoryCache(DefaultConstructorMarker marker) {
            this();
        }
    }
    public static final List getCachedHistory() {
        return cachedHistory;
    }

    public static final void setCachedHistory(List list) {
        cachedHistory = list;
    }

}
