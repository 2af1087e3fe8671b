package app.widget.flow.tag;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Tag adapter of the app's tag rows: one view per item, built by getView.
 */
public abstract class ItemTagAdapter<T> extends TagAdapter<T> {

    public ItemTagAdapter(List<T> data) {
        super(data);
    }
}
