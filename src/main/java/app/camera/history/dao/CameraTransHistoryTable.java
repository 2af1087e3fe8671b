/*
 * Declares the schema of a camera translation history table for the table base class: five
 * columns, a table name, and the schema version at which the table is created.
 */
package app.camera.history.dao;

import java.util.LinkedHashMap;

import app.sqlite.table.BaseTable;

import org.jetbrains.annotations.NotNull;

public final class CameraTransHistoryTable extends BaseTable {

   @NotNull
   @Override
   public LinkedHashMap<String, String> buildColumnsMap() {
      // A LinkedHashMap keeps insertion order, so iteration yields _id first and is_menu last.
      LinkedHashMap<String, String> columns = new LinkedHashMap<>();
      columns.put("_id", "INTEGER PRIMARY KEY");
      columns.put("fromlan", "STRING");
      columns.put("tolan", "STRING");
      columns.put("content", "STRING");
      columns.put("is_menu", "INTEGER");
      return columns;
   }

   @NotNull
   @Override
   public String getTableName() {
      return "table_camera_trans_history";
   }

   @Override
   public int getCreateVersion() {
      return 14;
   }

}
