/*
 * Formatter for the Bold tag: one bold StyleSpan over all the enclosed text, exclusive at both
 * ends.
 */
package app.translate.format;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class BoldTagFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "Bold";
   }
   
   /**
    * Same strings the base class would build; a new tagName must be repeated here.
    */
   @Override
   public String openTag() {
      return "<Bold>";
   }
   
   @Override
   public String closeTag() {
      return "</Bold>";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
