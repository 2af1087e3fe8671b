/*
 * Holds the status code parsed from a JSON object by DataBeanParser; getCode returns whatever
 * setCode last stored, possibly null.
 */
package app.renbetec.adapter;

import org.jetbrains.annotations.Nullable;

public final class DataBean {
   @Nullable public String code;

   @Nullable
   public final String getCode() {
      return this.code;
   }

   public final void setCode(@Nullable String code) {
      this.code = code;
   }

   public final void setFileId(@Nullable String fileId) {
   }

   public final void setMessage(@Nullable String message) {
   }
}
