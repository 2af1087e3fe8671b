/*
 * Formatter for the Italic tag, opened as <Italic> and closed as </Italic> by the base class; the
 * italic span is exclusive at both ends, so text later inserted at its edges stays upright.
 */
package app.translate.format;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class ItalicFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "Italic";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      // Italic, applied over the whole enclosed text.
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
