/*
 * Mutable holder for one nullable AllBaikeBean, reachable as a public field or through its getter
 * and setter.
 */
package app.translate.bean;

import com.evrovan.translator.texttranslate.data.bean.AllBaikeBean;

import org.jetbrains.annotations.Nullable;

public final class BaikeHolder {
   @Nullable
   public AllBaikeBean baike;
   
   @Nullable
   public final AllBaikeBean getBaike() {
      return this.baike;
   }
   
   public final void setBaike(@Nullable AllBaikeBean baike) {
      this.baike = baike;
   }
}
