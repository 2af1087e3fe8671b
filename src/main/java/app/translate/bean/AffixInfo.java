/*
 * Mutable holder for a word's affix breakdown: prefix, suffix, stem, an int type and a list of
 * affix senses. The setters store what they are given without checks or copies, so a stored senses
 * list is the caller's own list, and every reference field may be null.
 */
package app.translate.bean;

import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AffixInfo {
   @Nullable
   public List<DictWordAffix.AffixSenseInfo> senses;
   @Nullable
   public String prefix;
   @Nullable
   public String suffix;
   @Nullable
   public String stem;
   /**
    * Starts at 0 when never set; nothing here limits its range.
    */
   public int type;
   
   @Nullable
   public final String getPrefix() {
      return this.prefix;
   }
   
   public final void setPrefix(@Nullable String prefix) {
      this.prefix = prefix;
   }
   
   @Nullable
   public final String getSuffix() {
      return this.suffix;
   }
   
   public final void setSuffix(@Nullable String suffix) {
      this.suffix = suffix;
   }
   
   public final int getType() {
      return this.type;
   }
   
   public final void setType(int type) {
      this.type = type;
   }
   
   @Nullable
   public final List<DictWordAffix.AffixSenseInfo> getSenses() {
      return this.senses;
   }
   
   public final void setSenses(@Nullable List<DictWordAffix.AffixSenseInfo> senses) {
      this.senses = senses;
   }
   
   @Nullable
   public final String getStem() {
      return this.stem;
   }
   
   public final void setStem(@Nullable String stem) {
      this.stem = stem;
   }
}
