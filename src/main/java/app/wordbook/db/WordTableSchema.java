/*
 * Describes word_table for BaseTable: its name, a creation version, and column definitions that
 * LinkedHashMap keeps in insertion order.
 */
package app.wordbook.db;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

import app.sqlite.table.BaseTable;

public final class WordTableSchema extends BaseTable {
   @Override
   @NotNull
   public LinkedHashMap<String, String> buildColumnsMap() {
      LinkedHashMap<String, String> map = new LinkedHashMap<>(9);
      // _id is the SQLite row key. The separate id column is plain data, and WordDao identifies
      // rows by text plus wordbookId instead.
      map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
      map.put("collectionTime", "LONG");
      map.put("createTime", "LONG");
      map.put("dic", "TEXT");
      map.put("postport", "TEXT");
      map.put("status", "INT");
      map.put("text", "TEXT");
      map.put("transFrom", "TEXT");
      map.put("transTo", "TEXT");
      map.put("id", "LONG");
      map.put("wordbookId", "LONG");
      map.put("source", "INT");
      map.put("type", "INT");
      return map;
   }

   @Override
   public int getCreateVersion() {
      return 12;
   }

   @Override
   @NotNull
   public String getTableName() {
      return "word_table";
   }
}
