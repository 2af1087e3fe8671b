/*
 * Shows the tab names in an editable list and lets the user drag them by a handle. A single
 * delegate accepts every position. It receives the whole name list, picks the entry at its
 * position, and hides the row when that entry is null. Otherwise it shows the name and hooks the
 * handle to the shared ItemTouchHelper. Touching the handle starts the drag at once, which the
 * drag callback requires because it turns long-press dragging off.
 */
package app.worddetail.tabs.reorder;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.ListDelegateAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 详情Tab标题编辑列表适配器
 */
public final class TitleModuleAdapter extends ListDelegateAdapter<List<? extends String>> {
    /**
     * The row handles start drags through this helper, which is supplied by whoever creates the
     * adapter.
     */
    @NotNull
    public final ItemTouchHelper itemTouchHelper;

    public TitleModuleAdapter(@NotNull ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;

        TitleModuleDelegate delegate = new TitleModuleDelegate("1");
        // The only delegate registered, so every row uses it.
        getDelegatesManager().addDelegate(delegate);
    }

    @NotNull
    public final ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public final class TitleModuleDelegate extends AdapterDelegate<List<String>> {
        public TitleModuleDelegate(@NotNull String con) {
            super();
        }

        @Nullable
        @Override
        public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
            View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.module_title_adjust, parent, false);
            return new DelegateViewHolder(view);
        }

        @Override
        public void bindViewHolder(@Nullable List<String> item, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
            if (holder != null) {
                View view = holder.itemView;
                // Hidden first so that a row whose entry is null stays hidden, including a reused
                // row that showed a name before.
                view.setVisibility(View.GONE);

                // item is the entire name list, so position selects this row's entry.
                String titleName = item != null ? item.get(position) : null;
                if (titleName != null) {
                    View view2 = holder.itemView;
                    view2.setVisibility(View.VISIBLE);
                    View view3 = holder.itemView;

                    TextView textView = (TextView) view3.findViewById(R.id.tvModuleTitle);
                    if (textView != null) {
                        textView.setText(titleName);
                    }

                    View view4 = holder.itemView;
                    ImageView imageView = (ImageView) view4.findViewById(R.id.ivModuleTitle);
                    if (imageView != null) {
                        // Setting a listener on every bind replaces the one from the row's earlier
                        // binding, so the handle always drags the holder it now belongs to.
                        imageView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View v, MotionEvent event) {
                                // Starting on ACTION_DOWN begins the drag as soon as the handle is
                                // touched, with no long press.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    getItemTouchHelper().startDrag(holder);
                                }
                                // Returning false leaves the touch unconsumed for other handlers.
                                return false;
                            }
                        });
                    }
                }
            }
        }

        @Override
        public boolean isForViewType(@Nullable List<String> item, int position) {
            // This delegate claims every position.
            return true;
        }
    }
}
