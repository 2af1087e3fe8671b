/*
 * Root formatter for the TagString element that MarkupParser wraps around input: enclosed text
 * passes through unstyled, and appended text gathers in one buffer that getResult hands out
 * itself, not a copy.
 */
package app.translate.format;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

public class RootTagFormatter extends BaseTagFormatter implements TagSink {
   public SpannableStringBuilder buffer = new SpannableStringBuilder();
   
   @Override
   @NonNull
   public String tagName() {
      return "TagString";
   }
   
   @Override
   public CharSequence getResult() {
      return this.buffer;
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      return sequence;
   }
   
   @Override
   public void append(CharSequence text) {
      if (text == null) {
         return;
      }
      
      this.buffer.append(text);
   }
}
