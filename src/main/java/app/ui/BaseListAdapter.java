/*
 * Keeps the item list that backs a MultiTypeAdapter, whose item count is the list size, and pairs
 * each change to the list with a RecyclerView notification.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<AZ> extends MultiTypeAdapter {
    public List<AZ> items;

    public BaseListAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener<AZ> {
        void onItemClick(AZ item, int position);
    }

    /**
     * Notifies only the inserted range: 5 existing items plus 3 new ones gives
     * notifyItemRangeInserted(5, 3). An empty collection notifies nothing.
     */
    public void addAll(Collection<AZ> list) {
        int start = items.size();
        if (items.addAll(list)) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void addItem(AZ item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void appendAll(List<AZ> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The passed list receives the current items after its own and becomes the backing list, so
     * the caller's list is both changed and kept.
     */
    public void prependItems(List<AZ> items) {
        items.addAll(this.items);
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<AZ> getItems() {
        return items;
    }

    /**
     * Out-of-range indexes are ignored. Removing index 1 of 5 notifies removal at 1, then a change
     * for the 3 items that shifted. Removing the last item skips the change call.
     */
    public void removeAt(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }

        items.remove(index);
        notifyItemRemoved(index);
        if (index != getItems().size()) {
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    public void removeAll(List<AZ> needRemove) {
        if (needRemove == null || needRemove.isEmpty()) {
            return;
        }

        items.removeAll(needRemove);
        notifyDataSetChanged();
    }

    /**
     * A null or empty collection leaves the list untouched; setItems(null) clears it instead.
     */
    public void replaceAll(Collection<AZ> newItems) {
        if (newItems == null || newItems.size() <= 0) {
            return;
        }
        items.clear();
        items.addAll(newItems);

        notifyDataSetChanged();
    }


    public void setItems(List<AZ> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
