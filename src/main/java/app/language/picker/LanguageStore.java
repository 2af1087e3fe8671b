/*
 * Declares, without implementation, the operations of a language selection store: current,
 * selected and default language, recent entries with add, dirty and save calls, stored choices,
 * auto-detect, name and type lists, and a search by text. The callback and listener getters return
 * RecentLanguages, the type LanguageAdapter uses to copy rows and mark selection.
 */
package app.language.picker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LanguageStore {
    void addRecent(@NotNull LanguageInfo language);

    void saveData();

    boolean isDirty();

    boolean hasRecent();

    @NotNull
    List<LanguageInfo> getRecentList();

    @NotNull
    List<String> getLanguageNames();

    @Nullable
    RecentLanguages getCallback();

    @Nullable
    RecentLanguages getListener();

    boolean isOriginal();

    @NotNull
    List<String> getLanguageTypes();

    @NotNull
    LanguageInfo getSelected();

    void setDefaultLan(@NotNull String lan);

    void setCurrent(@NotNull LanguageInfo currentLan);

    @NotNull
    LanguageInfo getCurrent();

    void setAutoDetect(boolean auto);

    @NotNull
    List<LanguageInfo> getRecentItems();

    void saveChoice(@NotNull String lan, boolean isOriginal);

    /**
     * Swaps the current (source) and selected (target) language.
     */
    void swapLanguages();

    /**
     * Takes the search text and a language string, and returns a non-null list, so callers need no
     * null check.
     */
    @NotNull
    List<LanguageInfo> findLanguages(@NotNull String text, @NotNull String lan);
}
