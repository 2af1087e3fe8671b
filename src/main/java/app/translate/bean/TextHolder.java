/*
 * Mutable holder for one nullable string, exposed as a public field and through accessors.
 */
package app.translate.bean;

import org.jetbrains.annotations.Nullable;

public final class TextHolder {
   @Nullable
   public String text;
   
   @Nullable
   public final String getText() {
      return this.text;
   }
   
   public final void setText(@Nullable String text) {
      this.text = text;
   }
}
