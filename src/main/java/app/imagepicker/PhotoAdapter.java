/*
 * Shows picked photo files in a RecyclerView, followed by an add button while there are fewer than
 * maxCount, and passes taps on to a PhotoPickerListener. setImages replaces the file list from
 * paths and redraws. onBindViewHolder tags the photo and delete views with their position. The
 * shared clickListener reads that tag and the view id to call onAddClick, onItemClick or onRemove.
 * The adapter never changes files on a delete tap; a new list has to come back through setImages.
 */
package app.imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public PhotoPickerListener listener;
    public int maxCount = 5;

    /**
     * The initial capacity is 5, because maxCount is assigned earlier in field order.
     */
    public List<File> files = new ArrayList<>(maxCount);

    public PhotoAdapter(PhotoPickerListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    // One extra slot for the add button while below the limit
    @Override
    public int getItemCount() {
        // With 3 files this returns 4, and position 3 is the add slot. With 5 files it returns 5
        // and shows no add slot. A list longer than maxCount is shown in full, also without an add
        // slot.
        return files.size() < maxCount ? files.size() + 1 : files.size();
    }

    public final boolean isAddItem(int position) {
        // The add slot sits right after the last file. When files holds maxCount or more, no
        // position reaches files.size(), so this is false for every row.
        return position == files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Context ctx = holder.imageView.getContext();
        if(isAddItem(position)) {
            holder.imageView.setImageResource(R.drawable.button_plus);
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            com.bumptech.glide.Glide.with(ctx).load(files.get(position)).into(holder.imageView);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // The position stored here at bind time is read back by clickListener to find the file.
        holder.deleteButton.setTag(R.id.IMAGE_FILE_INDEX, position);
        holder.imageView.setTag(R.id.IMAGE_FILE_INDEX, position);
        holder.imageView.setOnClickListener(clickListener);
        holder.deleteButton.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored.
            if(listener == null) {
                return;
            }
            int index = (int) v.getTag(R.id.IMAGE_FILE_INDEX);
            int viewId = v.getId();
            switch (viewId) {
                case R.id.iv_photo_item:
                    if(isAddItem(index)) {
                        listener.onAddClick();
                    } else {
                        listener.onItemClick(v, files.get(index));
                    }
                    break;
                case R.id.iv_photo_item_delete:
                    // A delete tap only notifies the listener; the file stays in the list until
                    // setImages is called again.
                    listener.onRemove(v, files.get(index));
                    break;
            }
        }
    };

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_layout, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setImages(@NonNull List<String> images) {
        files.clear();
        for(String path : images) {
            files.add(new File(path));
        }
        notifyDataSetChanged();
    }



    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteButton;
        public PhotoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_photo_item);
            deleteButton = view.findViewById(R.id.iv_photo_item_delete);
        }
    }
}
