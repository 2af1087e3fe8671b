/*
 * Mutable holder that pairs an Activity with a label and a list of names; each field is public and
 * nullable, so it can be read or set directly or through the plain getters and setters, and every
 * reader must allow for null.
 */
package app.translate.bean;

import android.app.Activity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ActivityHolder {
   @Nullable
   public List<String> names;
   @Nullable
   public String label;
   @Nullable
   public Activity activity;
   
   @Nullable
   public final Activity getActivity() {
      return this.activity;
   }
   
   public final void setActivity(@Nullable Activity activity) {
      this.activity = activity;
   }
   
   @Nullable
   public final List<String> getNames() {
      return this.names;
   }
   
   public final void setNames(@Nullable List<String> names) {
      this.names = names;
   }
   
   @Nullable
   public final String getLabel() {
      return this.label;
   }
   
   public final void setLabel(@Nullable String label) {
      this.label = label;
   }
}
