/*
 * Mutable holder grouping a DictSense.Sense with a text string and an int count; sense and text
 * may be null, the count starts at 0, and the setters store values unchecked.
 */
package app.translate.bean;

import com.evrovan.translator.texttranslate.data.bean.DictSense;

import org.jetbrains.annotations.Nullable;

public final class SenseHolder {
   @Nullable
   public DictSense.Sense sense;
   @Nullable
   public String text;
   public int count;
   
   @Nullable
   public final String getText() {
      return this.text;
   }
   
   public final void setText(@Nullable String text) {
      this.text = text;
   }
   
   public final int getCount() {
      return this.count;
   }
   
   public final void setCount(int count) {
      this.count = count;
   }
   
   @Nullable
   public final DictSense.Sense getSense() {
      return this.sense;
   }
   
   public final void setSense(@Nullable DictSense.Sense sense) {
      this.sense = sense;
   }
}
