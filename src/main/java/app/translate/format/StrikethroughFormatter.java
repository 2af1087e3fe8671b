/*
 * Formatter for the Strikethrough tag: draws a line through all enclosed text with a span that
 * does not spread to text later inserted at its edges.
 */
package app.translate.format;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import androidx.annotation.NonNull;

public class StrikethroughFormatter extends BaseTagFormatter {
   @Override
   @NonNull
   public String tagName() {
      return "Strikethrough";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
