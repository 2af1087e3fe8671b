/*
 * Model for one page of document preview, filled by RenbeTecConverter and read by the presenter,
 * adapter and binder. A response carries the page index and total as text, plus a PreviewInfo
 * whose items are paragraphs, images or tables. Each paragraph item carries its translated
 * sentences.
 */
package app.renbetec.adapter;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class RenbeTec {
   /**
    * Page index as text; the converter copies it into every item's pageIndex.
    */
   @Nullable public String index;
   /**
    * Set before the preview object is looked up, so it is non-null whenever the top-level JSON
    * parsed.
    */
   @Nullable public PreviewInfo preview;
   /**
    * Page count as text; the presenter parses it with Integer.parseInt, and a non-numeric value
    * leaves its page count unchanged.
    */
   @Nullable public String total;

   @Nullable
   public final String getIndex() {
      return this.index;
   }

   @Nullable
   public final PreviewInfo getPreview() {
      return this.preview;
   }

   @Nullable
   public final String getTotal() {
      return this.total;
   }

   public final void setCode(@Nullable String code) {
   }

   public final void setIndex(@Nullable String index) {
      this.index = index;
   }

   public final void setMessage(@Nullable String message) {
   }

   public final void setPreview(@Nullable PreviewInfo preview) {
      this.preview = preview;
   }

   public final void setTotal(@Nullable String total) {
      this.total = total;
   }

   public static final class PreviewInfo {
      /**
       * Null when the response had no preview object; otherwise the doc entries in array order.
       */
      @Nullable
      public List<PreviewItem> items;

      @Nullable
      public final List<PreviewItem> getItems() {
         return this.items;
      }

      public final void setItems(@Nullable List<PreviewItem> items) {
         this.items = items;
      }

      public final void setLength(@Nullable Integer length) {
      }

      public static final class PreviewItem {
         @Nullable public String image;
         /**
          * Copied from the enclosing response's index, so all items of one page share it.
          */
         @Nullable public String pageIndex;
         @Nullable public String paragraph;
         /**
          * Filled only for paragraph items (type 1000); PreviewItemBinder joins the translations
          * for display.
          */
         @Nullable public List<TranslatedSentence> results;
         /**
          * Read from tableid only for type 1002 items.
          */
         @Nullable public String tableId;
         /**
          * View type used by RenbeTecAdapter: 1000 paragraph, 1001 image, 1002 table; any value
          * other than 1001 or 1002 binds as a paragraph.
          */
         public int type = 1000;

         @Nullable
         public final String getImage() {
            return this.image;
         }

         @Nullable
         public final String getPageIndex() {
            return this.pageIndex;
         }

         @Nullable
         public final String getParagraph() {
            return this.paragraph;
         }

         @Nullable
         public final List<TranslatedSentence> getResults() {
            return this.results;
         }

         @Nullable
         public final String getTableId() {
            return this.tableId;
         }

         public final int getType() {
            return this.type;
         }

         public final void setActualHeight(@Nullable Integer actualHeight) {
         }

         public final void setActualWidth(@Nullable Integer actualWidth) {
         }

         public final void setCropBottom(@Nullable Integer cropBottom) {
         }

         public final void setCropLeft(@Nullable Integer cropLeft) {
         }

         public final void setCropRight(@Nullable Integer cropRight) {
         }

         public final void setCropTop(@Nullable Integer cropTop) {
         }

         public final void setHeight(@Nullable Integer height) {
         }

         public final void setImage(@Nullable String image) {
            this.image = image;
         }

         public final void setLength(@Nullable Integer length) {
         }

         public final void setPageIndex(@Nullable String pageIndex) {
            this.pageIndex = pageIndex;
         }

         public final void setParagraph(@Nullable String paragraph) {
            this.paragraph = paragraph;
         }

         public final void setResults(@Nullable List<TranslatedSentence> results) {
            this.results = results;
         }

         public final void setTableId(@Nullable String tableId) {
            this.tableId = tableId;
         }

         public final void setType(int type) {
            this.type = type;
         }

         public final void setWidth(@Nullable Integer width) {
         }

         public static final class TranslatedSentence {
            /**
             * Text read from trans_sen; null is treated as an empty string when the binder joins
             * sentences.
             */
            @Nullable
            public String translation;

            @Nullable
            public final String getTranslation() {
               return this.translation;
            }

            public final void setOriginal(@Nullable String original) {
            }

            public final void setTranslation(@Nullable String translation) {
               this.translation = translation;
            }
         }
      }
   }
}
