/*
 * Contract for one markup tag: name, open and close strings, styling, result.
 */
package app.translate.format;

import androidx.annotation.NonNull;

public interface TagFormatter {
   @NonNull
   String tagName();
   
   CharSequence getResult();
   
   String openTag();
   
   String closeTag();
   
   CharSequence apply(CharSequence sequence);
}
