/*
 * Holds one row of a derived-word tree: the word, its meaning, the NodeInfo path used to draw tree
 * connectors, and whether the row is the searched word itself. The constructor fills those four
 * fields, while dictName and originWord are set afterwards through setters. equals, hashCode and
 * toString use only the four constructor fields, so two rows from different dictionaries or origin
 * words still compare equal.
 */
package app.translate.derivative;

import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.derivative.TreeNodeHeader.NodeInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DerivativeBean {

    @Nullable
    public String dictName;
    @NotNull
    public List<NodeInfo> nodeInfoList;
    @NotNull
    public String word;
    @NotNull
    public String content;
    @Nullable
    public String originWord;

    public final boolean isOriginWord() {
        return isOriginWord;
    }

    /**
     * Set by DerivativeDelegate to true when this row's word equals the family's origin word.
     */
    public boolean isOriginWord;

    public DerivativeBean(@NotNull List<NodeInfo> nodeInfoList, @NotNull String word, @NotNull String content, boolean isOriginWord) {
        this.nodeInfoList = nodeInfoList;
        this.word = word;
        this.content = content;
        this.isOriginWord = isOriginWord;
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public final String getDictName() {
        return this.dictName;
    }

    @NotNull
    public final List<NodeInfo> getNodeInfoList() {
        return this.nodeInfoList;
    }

    @Nullable
    public final String getOriginWord() {
        return this.originWord;
    }

    @NotNull
    public final String getWord() {
        return this.word;
    }

    public final void setDictName(@Nullable String value) {
        this.dictName = value;
    }

    public final void noOp(@Nullable String value) {
    }

    public final void setOriginWord(@Nullable String value) {
        this.originWord = value;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity short-circuits to true; otherwise the other object must be a DerivativeBean
        // whose list, word, content and flag all match, with null-safe comparison through
        // Intrinsics.areEqual.
        if (this != obj) {
            if (obj instanceof DerivativeBean) {
                DerivativeBean other = (DerivativeBean)obj;
                if (Intrinsics.areEqual(this.nodeInfoList, other.nodeInfoList) && Intrinsics.areEqual(this.word, other.word) && Intrinsics.areEqual(this.content, other.content) && this.isOriginWord == other.isOriginWord) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<NodeInfo> list = this.nodeInfoList;
        // Each field's hash is folded in with a factor of 31 and the flag adds 1 or 0. For
        // example, an empty list (hash 1), word "a" and content "a" (hash 97 each) and a true flag
        // give 31, then (31+97)*31 = 3968, then (3968+97)*31 = 126015, then 126016. Int overflow
        // wraps silently.
        int result = (list != null ? list.hashCode() : 0) * 31;
        String str = this.word;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.content;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        boolean val = this.isOriginWord;
        return result + (val ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists only the constructor fields, matching what equals compares.
        Object list = this.nodeInfoList;
        return "DerivativeBean(nodeInfoList=" + list + ", word=" + this.word + ", content=" + this.content + ", isOriginWord=" + this.isOriginWord + ")";
    }
}
