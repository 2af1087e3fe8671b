/*
 * Holds one synonym or antonym group: a part-of-speech label, the raw word list string and the
 * looked-up word, with value equality over all three fields.
 */
package worddetail.synant;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 同义反义
 */
public final class SynAntBean {
    
    @NotNull
    public final String pos;
    
    @Nullable
    public String list;
    
    @Nullable
    public String originWord;
    
    public SynAntBean(String pos, String list, String originWord) {
        this.pos = pos;
        this.list = list;
        this.originWord = originWord;
    }
    
    public final String getList() {
        return this.list;
    }
    
    public final String getOriginWord() {
        return this.originWord;
    }
    
    public final String getPos() {
        return this.pos;
    }
    
    
    /**
     * Two beans are equal when pos, list and originWord all match, with null matching only null.
     */
    public boolean equals(@Nullable Object object) {
        if (this != object) {
            if (object instanceof SynAntBean) {
                SynAntBean synAntBean = (SynAntBean) object;
                if (Intrinsics.areEqual(this.pos, synAntBean.pos) && Intrinsics.areEqual(this.list, synAntBean.list) && Intrinsics.areEqual(this.originWord, synAntBean.originWord)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    /**
     * Combines the same three fields as equals, multiplying by 31 at each step and using 0 for a
     * null field, so equal beans hash alike. For example, three null fields give (0*31+0)*31+0 =
     * 0.
     */
    public int hashCode() {
        String str = this.pos;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.list;
        int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.originWord;
        return result2 + (str3 != null ? str3.hashCode() : 0);
    }
    
    @NotNull
    public String toString() {
        return "SynAntBean(pos=" + this.pos + ", list=" + this.list + ", originWord=" + this.originWord + ")";
    }
}
