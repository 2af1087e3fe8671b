/*
 * Feeds a load-more list of document items. Every row is drawn by one DocumentListAdapter built
 * around the long-click listener, and a BottomErrAdapter supplies the footer, whose clicks go to
 * the given click listener. The constructor wires both adapters, so they exist before the list
 * asks for binders.
 */
package welterel.mydocument;

import android.view.View;

import app.lib.translator.widget.BottomErrAdapter;
import app.ui.ItemViewBinder;

import app.lib.common.list.adapter.BottomAdapter;
import ui.list.decor.LoadMoreAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentAdapter extends LoadMoreAdapter<DocumentListData.DocumentItem> {
   @NotNull
   public DocumentListAdapter itemAdapter;
   @NotNull
   public BottomErrAdapter bottomAdapter;
   @NotNull
   public ItemLongClickListener itemLongClickListener;

   @Override
   @NotNull
   public ItemViewBinder<?, ?> getItemBinder(int position) {
      return this.itemAdapter;
   }

   @Override
   public int getItemType(int position) {
      return 0;
   }

   @Override
   @NotNull
   public BottomAdapter<?, ?> getBottomErrAdapter() {
      return this.bottomAdapter;
   }

   public DocumentAdapter(@NotNull ItemLongClickListener itemLongClickListener, @NotNull View.OnClickListener onBottomErrClickListerner) {
      super();
      Intrinsics.checkParameterIsNotNull(itemLongClickListener, "itemLongClickListener");
      Intrinsics.checkParameterIsNotNull(onBottomErrClickListerner, "onBottomErrClickListerner");
      this.itemLongClickListener = itemLongClickListener;
      this.itemAdapter = new DocumentListAdapter(this.itemLongClickListener);
      this.bottomAdapter = new BottomErrAdapter(4, onBottomErrClickListerner);
   }

   /**
    * Reports the long-pressed item, which may be null, together with its position.
    */
   public interface ItemLongClickListener {
      void onItemLongClick(@Nullable DocumentListData.DocumentItem item, int position);
   }
}
