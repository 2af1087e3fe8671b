/*
 * Formatter for the Superscript tag: raises all enclosed text and shrinks it to 70 percent, so
 * 20sp text draws at 14sp; the two spans share one range, exclusive at both ends.
 */
package app.translate.format;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

public class SuperscriptFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "Superscript";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new SuperscriptSpan(), 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(new RelativeSizeSpan(0.7F), 0, sequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
