/*
 * Delegate adapter whose data is a list; its item count is the list size, or 0 while no list is
 * set.
 */
package ui.list.delegate;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class ListDelegateAdapter<T extends List<?>> extends DelegateAdapter<T> {

    @Override
    public int getItemCount() {
        List list = this.getData();
        return list != null ? list.size() : 0;
    }

    public ListDelegateAdapter() {
        super();
    }

    public ListDelegateAdapter(@NotNull AdapterDelegate<T>... delegates) {
        this();
        // Any delegates the manager already holds are cleared, then the given ones are registered
        // in array order.
        this.getDelegatesManager().clearDelegates();
        int i = 0;

        for (int count = delegates.length; i < count; ++i) {
            AdapterDelegate<T> element = delegates[i];
            this.getDelegatesManager().addDelegate(element);
        }
    }
}
