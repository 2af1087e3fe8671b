/*
 * Formatter for the em tag, opened as <em> and closed as </em> by the base class; its styling
 * matches the Bold tag's, only the tag name differs.
 */
package app.translate.format;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class EmTagFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "em";
   }
   
   /**
    * Bolds the whole enclosed text.
    */
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
