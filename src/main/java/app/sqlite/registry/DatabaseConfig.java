/*
 * Describes one database by its file name, schema version and table schema classes.
 */
package app.sqlite.registry;

import app.sqlite.table.TableSchema;

import java.util.List;

public interface DatabaseConfig {
    String getDatabaseName();
    int getVersion();
    List<Class<? extends TableSchema>> getTableClasses();
}
