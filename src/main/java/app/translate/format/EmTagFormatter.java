package app.translate.format;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class EmTagFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "em";
   }
   
   /**
    * Bolds the whole enclosed text; StyleSpan(1) is Typeface.BOLD.
    */
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new StyleSpan(1), 0, builder.length(), 33);
      return builder;
   }
}
