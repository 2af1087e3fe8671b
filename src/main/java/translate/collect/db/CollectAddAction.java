/*
 * Row callback that appends each item read from the collect table to CollectDao's shared cache,
 * which fills it during loadFromDatabase.
 */
package translate.collect.db;

import app.collect.data.bean.CollectItem;
import app.sqlite.table.RowCallback;

public final class CollectAddAction<T> implements RowCallback<CollectItem> {
    public static final CollectAddAction INSTANCE = new CollectAddAction();

    public CollectAddAction() {
    }

    @Override
    public final void call(CollectItem item) {
        CollectDao.cache.add(item);
    }
}
