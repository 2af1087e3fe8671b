/*
 * Formatter for the em2 tag: colours all enclosed text with the text_blue_color resource, looked
 * up through the application object on each call, and adds no bold, unlike em.
 */
package app.translate.format;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

public class EmSecondaryFormatter extends BaseTagFormatter {
   @Override
   public String tagName() {
      return "em2";
   }
   
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      builder.setSpan(new ForegroundColorSpan(SogouApplication.Companion.getColor(R.color.text_blue_color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return builder;
   }
}
