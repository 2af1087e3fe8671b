/*
 * Reuses the English dictionary table's columns under the Chinese-to-English table name.
 */
package app.dict.offline.db;

import org.jetbrains.annotations.NotNull;

public final class ChineseDictTable extends EnglishDictTable {

    @NotNull
    @Override
    public String getTableName() {
        return "STChinese2EnglishDictTable";
    }
}
