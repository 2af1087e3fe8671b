/*
 * Formatter for the CustomColor tag: colours all enclosed text with #999999, parsed anew on each
 * call, in a span that does not grow over text inserted at its edges.
 */
package app.translate.format;

import android.text.Spanned;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class CustomColorFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "CustomColor";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
