/*
 * A deprecated translation record that adds collection and creation times, a sync flag, an owner
 * string and a rank to the base translation fields. Two records count as the same when the
 * original text and both language codes match, and equals and hashCode share that key. Sorting
 * puts the newest records first.
 */
package app.collect.data.bean;

import androidx.annotation.NonNull;

@Deprecated
public class CollectedItem extends TranslationBase implements Comparable<CollectedItem> {

    public long collectionTime;
    public long createTime;
    public boolean synced;
    public String postport="";
    public int rank;

    public CollectedItem() {
    }

    /**
     * Order is newest collectionTime first, then newest createTime, then original text and the two
     * language codes, each compared in reverse. Example: with this.collectionTime 100 and
     * o.collectionTime 200 it returns 1, so the newer o sorts ahead. String.valueOf turns a null
     * language code into "null" so the comparison does not throw.
     */
    @Override
    public int compareTo(@NonNull CollectedItem o) {
        if (equals(o)) {
            return 0;
        }
        if (o.collectionTime != this.collectionTime) {
            return o.collectionTime > this.collectionTime ? 1 : -1;
        }
        if (o.createTime != this.createTime) {
            return o.createTime > this.createTime ? 1 : -1;
        }
        int c = o.originalText.compareTo(this.originalText);
        if (c != 0) {
            return c;
        }
        c = String.valueOf(o.transFromLanguage).compareTo(String.valueOf(this.transFromLanguage));
        if (c != 0) {
            return c;
        }
        return String.valueOf(o.transToLanguage).compareTo(String.valueOf(this.transToLanguage));
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * If any of this record's three key fields is null, only the very same instance is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        CollectedItem item = (CollectedItem) obj;
        if (originalText != null && transFromLanguage != null && transToLanguage != null) {
            // 原文与翻译语言方向都相同即视为同一条
            return !(!originalText.equals(item.originalText)
                    || !transFromLanguage.equals(item.transFromLanguage)
                    || !transToLanguage.equals(item.transToLanguage));
        }
        return false;
    }

    /**
     * Mixes the same three fields with the multiplier 31 as equals compares. It falls back to the
     * identity hash when any of them is null, which matches equals treating such a record as equal
     * only to itself.
     */
    @Override
    public int hashCode() {
        if (originalText != null && transFromLanguage != null && transToLanguage != null) {
            return (originalText.hashCode() * 31 + transFromLanguage.hashCode()) * 31
                    + transToLanguage.hashCode();
        }
        return System.identityHashCode(this);
    }
}
