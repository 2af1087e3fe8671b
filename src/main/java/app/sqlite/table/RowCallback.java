/*
 * Receives each non-null row object that BaseDao.readRows keeps, in order.
 */
package app.sqlite.table;

public interface RowCallback<T> {
    void call(T t);
}
