/*
 * Mutable box for a single int that starts at 0.
 */
package app.translate.bean;

public final class IntHolder {
   public int value;
   
   public final int getValue() {
      return this.value;
   }
   
   public final void setValue(int value) {
      this.value = value;
   }
}
