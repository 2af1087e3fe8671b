/*
 * Persistence contract for CorrectRecord: load or save a whole record, or read only its article
 * text.
 */
package correction.model;

import org.jetbrains.annotations.NotNull;

public interface CorrectRecordStore {
    @NotNull
    CorrectRecord load();

    void save(@NotNull CorrectRecord record);

    @NotNull
    CharSequence loadArticle();
}
