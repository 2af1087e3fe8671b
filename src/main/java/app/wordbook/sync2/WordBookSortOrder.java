package app.wordbook.sync2;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of the word list's sort menu, known by its name ("默认排序", "字母排序", ...).
 */
public final class WordBookSortOrder {
    @NotNull
    private String sortName = "";

    @NotNull
    public final String getSortName() {
        return sortName;
    }

    public final void setSortName(@NotNull String sortName) {
        this.sortName = sortName;
    }
}
