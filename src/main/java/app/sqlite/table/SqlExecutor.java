/*
 * Runs one SQL statement, the path through which table schemas create themselves.
 */
package app.sqlite.table;

public interface SqlExecutor {
    void execute(String sql);
}
