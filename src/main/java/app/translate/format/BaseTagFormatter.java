/*
 * Base for tag formatters: open and close strings come from tagName, so "em" gives "<em>" and
 * "</em>".
 */
package app.translate.format;

import android.text.SpannableStringBuilder;

public abstract class BaseTagFormatter implements TagFormatter {
   @Override
   public String openTag() {
      return "<" + this.tagName() + ">";
   }
   
   @Override
   public String closeTag() {
      return "</" + this.tagName() + ">";
   }
   
   // Only the root formatter collects a result
   @Override
   public CharSequence getResult() {
      return null;
   }
   
   public SpannableStringBuilder toSpannable(CharSequence sequence) {
      if (sequence == null) {
         sequence = "";
      }
      // A SpannableStringBuilder is reused, so apply styles the caller's object; other text, or ""
      // for null, is copied.
      return sequence instanceof SpannableStringBuilder ? (SpannableStringBuilder) sequence : new SpannableStringBuilder(sequence);
   }
}
