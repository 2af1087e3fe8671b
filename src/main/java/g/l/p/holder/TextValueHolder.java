/*
 * Holds one nullable string, reachable both through the public field and through the getter and
 * setter.
 */
package g.l.p.holder;

import org.jetbrains.annotations.Nullable;

public final class TextValueHolder {
   @Nullable
   public String text;

   @Nullable
   public final String getText() {
      return this.text;
   }

   public final void setText(@Nullable String value) {
      this.text = value;
   }
}
