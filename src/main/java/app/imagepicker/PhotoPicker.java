/*
 * Sets up a RecyclerView as a four-column vertical grid backed by a new PhotoAdapter, passing the
 * listener through. setImages forwards the paths to that adapter.
 */
package app.imagepicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PhotoPicker {

    public RecyclerView recyclerView;
    public PhotoAdapter adapter;

    public PhotoPicker(RecyclerView rv, PhotoPickerListener listener) {
        recyclerView = rv;
        GridLayoutManager manager = new GridLayoutManager(rv.getContext(), 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PhotoAdapter(listener);
        rv.setAdapter(adapter);
    }

    public void setImages(List<String> images) {
        adapter.setImages(images);
    }
}
