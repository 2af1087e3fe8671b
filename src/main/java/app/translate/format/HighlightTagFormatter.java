/*
 * Formatter for the highlight tag: always bolds the whole enclosed text and adds the
 * text_blue_color colour depending on the shared TagCounts entry for its tag name, read at the
 * moment apply runs.
 */
package app.translate.format;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

public class HighlightTagFormatter extends BaseTagFormatter {
   @Override
   @NonNull
   public String tagName() {
      return "highlight";
   }
   
   @Override
   public String openTag() {
      return "<highlight>";
   }
   
   @Override
   public String closeTag() {
      return "</highlight>";
   }
   
   // Colours the highlight as well when a count other than 1 is recorded for the tag
   @Override
   public CharSequence apply(CharSequence sequence) {
      SpannableStringBuilder builder = this.toSpannable(sequence);
      TagCounts tagCounts = TagCounts.instance;
      // An absent entry or a count of 1 gives bold only, while 0, 2 or any other count adds the
      // colour too.
      if (tagCounts.getCounts().get(this.tagName()) != null && tagCounts.getCounts().get(this.tagName()) != 1) {
         builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         builder.setSpan(new ForegroundColorSpan(SogouApplication.Companion.getColor(R.color.text_blue_color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
         builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      
      return builder;
   }
}
