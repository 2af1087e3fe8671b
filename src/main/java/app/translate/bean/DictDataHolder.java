/*
 * Mutable holder pairing a nullable AbsDictDataBean with an int count; the count starts at 0 and
 * nothing here ties it to the data or checks its value.
 */
package app.translate.bean;

import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;

import org.jetbrains.annotations.Nullable;

public final class DictDataHolder {
   @Nullable
   public AbsDictDataBean dictData;
   public int count;
   
   @Nullable
   public final AbsDictDataBean getDictData() {
      return this.dictData;
   }
   
   public final void setDictData(@Nullable AbsDictDataBean dictData) {
      this.dictData = dictData;
   }
   
   public final int getCount() {
      return this.count;
   }
   
   public final void setCount(int count) {
      this.count = count;
   }
}
