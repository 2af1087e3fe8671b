package app.translate.format;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class ItalicFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "Italic";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      // StyleSpan(2) is Typeface.ITALIC, applied over the whole enclosed text.
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new StyleSpan(2), 0, builder.length(), 33);
      return builder;
   }
}
