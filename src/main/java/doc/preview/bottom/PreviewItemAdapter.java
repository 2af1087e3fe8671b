/*
 * Creates holders for the preview page list from the item layout and binds nothing to them, so
 * every row shows the layout as inflated.
 */
package doc.preview.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemViewBinder;
import com.evrovan.translator.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binder that inflates renbetec_page_list_item into a plain holder for the preview page list.
 */
public final class PreviewItemAdapter implements ItemViewBinder<PreviewAdapter, PreviewItemAdapter.ItemViewHolder> {

    @Override
    @NotNull
    public PreviewItemAdapter.ItemViewHolder createViewHolder(@Nullable ViewGroup parent) {
        // With attachToRoot false, the list, not the inflater, adds the view to the parent; the
        // parent only supplies the context and the layout params.
        View view = LayoutInflater.from(parent != null?parent.getContext():null).inflate(R.layout.renbetec_page_list_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…list_item, parent, false)");
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(@Nullable PreviewAdapter item, @Nullable PreviewItemAdapter.ItemViewHolder holder, int position, @Nullable List<Object> payloads) {
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
