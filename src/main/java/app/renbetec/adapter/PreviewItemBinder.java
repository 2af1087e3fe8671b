/*
 * Binds one paragraph preview item: the source paragraph above the joined translations of its
 * sentences. The holder looks up both TextViews once. bindViewHolder takes the item from the
 * adapter's list by position, hides the row, and shows it again only when the item has at least
 * one translated sentence.
 */
package app.renbetec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;

import app.renbetec.adapter.RenbeTec.PreviewInfo.PreviewItem;
import app.ui.ItemViewBinder;
import app.graphics.util.ListUtils;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreviewItemBinder implements ItemViewBinder<RenbeTecAdapter, PreviewItemBinder.PreviewItemHolder> {
   @Override
   @NotNull
   public PreviewItemBinder.PreviewItemHolder createViewHolder(@Nullable ViewGroup parent) {
      // Inflates with attachToRoot false, since RecyclerView adds the row to the parent itself.
      View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.list_item_preview_text, parent, false);
      return new PreviewItemBinder.PreviewItemHolder(view);
   }

   @Override
   public void bindViewHolder(@Nullable RenbeTecAdapter adapter, @Nullable PreviewItemBinder.PreviewItemHolder holder, int position, @Nullable List<Object> payloads) {
      // item stays null when the adapter or its item list is null, which leads to the hidden-row
      // return below.
      PreviewItem item = null;
      if(adapter==null){
         item = null;
      }else{
         List<PreviewItem> items = adapter.getItems();
         if(items!=null)
            item = items.get(position);
      }
      // Hiding first means a recycled row never shows a previous item's text when this item has
      // nothing to display.
      if(holder!=null){
         View itemView = holder.itemView;
         if(itemView!=null)
            itemView.setVisibility(View.GONE);
      }
      // Rows for items with a null or empty results list stay GONE and keep their old text
      // untouched.
      if (item == null || item.getResults() == null || ListUtils.isEmpty(item.getResults())) {
         return;
      }
      if(holder!=null){
         View itemView = holder.itemView;
         if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
         }
      }
      TextView paragraphView = holder!=null?holder.getParagraphView():null;
      if (paragraphView != null) {
         paragraphView.setText(item.getParagraph());
      }

      // joins all translated sentences into one text
      String translation = "";
      // Sentences are appended with no separator, and a null translation adds nothing: ["Hello. ",
      // null, "Bye."] gives "Hello. Bye.".
      List<PreviewItem.TranslatedSentence> sentences = item.getResults();
      if (sentences != null) {
         Iterator<PreviewItem.TranslatedSentence> iterator = sentences.iterator();

         while(iterator.hasNext()) {
            PreviewItem.TranslatedSentence sentence = iterator.next();
            StringBuilder builder = (new StringBuilder()).append(translation);
            String sentenceText = sentence.getTranslation();
            if (sentenceText == null) {
               sentenceText = "";
            }

            translation = builder.append(sentenceText).toString();
         }
      }
      TextView tv = holder!=null?holder.getTranslationView():null;
      if (tv != null) {
         tv.setText(translation);
      }
      if(holder!=null){
         View item2 = holder.itemView;
         if(item2!=null){
            item2.setVisibility(View.VISIBLE);
         }
      }
   }


   /**
    * Caches the paragraph and translation TextViews found by id in the inflated row; either is
    * null if the layout lacks that id.
    */
   public static final class PreviewItemHolder extends RecyclerView.ViewHolder {
      @Nullable public TextView paragraphView;
      @Nullable public TextView translationView;

      @Nullable
      public final TextView getParagraphView() {
         return this.paragraphView;
      }

      @Nullable
      public final TextView getTranslationView() {
         return this.translationView;
      }

      public PreviewItemHolder(@NotNull View itemView) {
         super(itemView);
         LinearLayout sourceLayout = (LinearLayout)itemView.findViewById(R.id.src_layout);
         this.paragraphView = (TextView)itemView.findViewById(R.id.document_paragraph);
         this.translationView = (TextView)itemView.findViewById(R.id.document_translation);
      }
   }
}
