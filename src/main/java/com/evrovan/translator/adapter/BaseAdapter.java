/*
 * Holds the item list behind a render-based RecyclerView adapter; each mutator changes this one
 * list in place and then asks for a full rebind, and the item count is read straight from it.
 */
package com.evrovan.translator.adapter;

import com.taltevel.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<AZ> extends BaseTypeRenderAdapter {
    protected List<AZ> items = new ArrayList<>();

    public List<AZ> getItems() {
        return items;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setItems(Collection<AZ> items) {
        // A null or empty collection leaves the current items untouched, so only clearItems can
        // empty the list.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Chosen over the Collection overload whenever a List is passed, and it skips null or empty
     * input the same way.
     */
    public void setItems(List<AZ> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<AZ> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener<AZ> {
        void onItemClick(AZ item, int pos);
    }
}
