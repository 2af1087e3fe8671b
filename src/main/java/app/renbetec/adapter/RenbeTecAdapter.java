/*
 * Load-more list adapter for preview items that picks a binder per item type and uses a
 * DocumentListAdapter as its loading provider.
 */
package app.renbetec.adapter;

import android.view.View;

import app.document.DocumentListAdapter;
import app.renbetec.adapter.RenbeTec.PreviewInfo.PreviewItem;
import app.ui.ItemViewBinder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ui.list.decor.LoadMoreAdapter;
import ui.list.decor.LoadingProvider;

public final class RenbeTecAdapter extends LoadMoreAdapter<PreviewItem> {
   @NotNull public final String fileId;
   @NotNull public DocumentListAdapter itemAdapter;

   public RenbeTecAdapter(@NotNull String fid, @NotNull View.OnClickListener onClickListener) {
      super();
      this.fileId = fid;
      // The DocumentListAdapter receives the click listener and serves as the loading provider
      // below.
      this.itemAdapter = new DocumentListAdapter(4, onClickListener);
   }

   @Override
   @NotNull
   public LoadingProvider<?, ?> createLoadingProvider() {
      return this.itemAdapter;
   }

   /**
    * A new binder is created on every call; table binders get the adapter's file id rather than
    * the item's tableId.
    */
   @Override
   @NotNull
   public ItemViewBinder<?, ?> getItemBinder(int viewType) {
      // 1001: image item, 1002: table item, anything else: paragraph item
      switch(viewType) {
      case 1001:
         return new ImagePreviewDelegate();
      case 1002:
         return new TableRowDelegate(this.fileId);
      default:
         return new PreviewItemBinder();
      }
   }

   @Override
   public int getItemType(int position) {
      List<PreviewItem> data = this.getItems();
      if (data != null) {
         PreviewItem item = data.get(position);
         if (item != null) {
            return item.getType();
         }
      }

      // Default when there is no item list or the item is null, which binds as a paragraph.
      return 1000;
   }
}
