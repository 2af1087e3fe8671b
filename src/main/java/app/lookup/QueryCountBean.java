/*
 * Value holder for a looked-up word, its query count and a source and target language code. text,
 * fromLan and toLan can be reassigned, while queryCount is final. equals and hashCode compare all
 * four fields and tolerate null strings. QueryCountTable builds one of these to turn a word and a
 * count into database values.
 */
package app.lookup;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QueryCountBean {
    @NotNull
    public String text;
    public final int queryCount;
    @NotNull
    public String fromLan;
    @NotNull
    public String toLan;

    public QueryCountBean(@NotNull String text, int queryCount, @NotNull String fromLan, @NotNull String toLan) {
        this.text = text;
        this.queryCount = queryCount;
        this.fromLan = fromLan;
        this.toLan = toLan;
    }

    public final int getQueryCount() {
        return queryCount;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    // bit 4 of mask selects the default fromLan "en", bit 8 the default toLan "zh-CHS"
    public QueryCountBean(String text, int queryCount, String fromLan, String toLan, int mask,
                          DefaultConstructorMarker marker) {
        // Only the language fields take defaults. A mask of 12 sets both bits, so the null
        // languages QueryCountTable passes become "en" and "zh-CHS".
        this(text, queryCount, (mask & 4) != 0 ? "en" : fromLan, (mask & 8) != 0 ? "zh-CHS" : toLan);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof QueryCountBean) {
                QueryCountBean other = (QueryCountBean) o;
                if (Objects.equals(text, other.text) && queryCount == other.queryCount
                        && Objects.equals(fromLan, other.fromLan) && Objects.equals(toLan, other.toLan)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null strings hash to 0, so a bean built with nulls through the four-argument constructor
        // still hashes without throwing.
        int result = ((text != null ? text.hashCode() : 0) * 31 + queryCount) * 31;
        result = (result + (fromLan != null ? fromLan.hashCode() : 0)) * 31;
        return result + (toLan != null ? toLan.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "QueryCountBean(text=" + text + ", queryCount=" + queryCount + ", fromLan=" + fromLan
                + ", toLan=" + toLan + ")";
    }
}
