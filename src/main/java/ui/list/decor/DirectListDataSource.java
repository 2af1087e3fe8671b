/*
 * Holds the item list for a DirectListView and defines how subclasses create and bind each item
 * view. setItems swaps the list reference and asks the attached view, if one is set, to refresh.
 */
package ui.list.decor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.baseui.widgets.DirectListView;

import java.util.List;

public abstract class DirectListDataSource<T> {

    public List<T> items;
    public DirectListView listView;

    public void setListView(DirectListView listView) {
        this.listView = listView;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        if (listView != null) {
            listView.notifyDataChange();
        }
    }


    public abstract void bindItem(View convertView, int position);

    public abstract View createItemView(Context context, ViewGroup parent);

}
