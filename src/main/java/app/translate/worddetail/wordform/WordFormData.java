/*
 * Holds one word-form entry as a title, a list of content strings and an optional origin word.
 * Equality, hashing and the string form all use these three fields.
 */
package app.translate.worddetail.wordform;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordFormData {
    @NotNull
    public final String title;
    @NotNull
    public final List<String> content;
    /**
     * The only mutable and nullable field; because equals and hashCode read it, changing it while
     * the object is a key in a hash-based collection changes its bucket.
     */
    @Nullable
    public String originWord;

    /**
     * title and content are null-checked; the content list reference is stored as given, so later
     * changes to that list show through here.
     */
    public WordFormData(@NotNull String title, @NotNull List<String> content, @Nullable String originWord) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.title = title;
        this.content = content;
        this.originWord = originWord;
    }

    @NotNull
    public final List<String> getContent() {
        return this.content;
    }

    @Nullable
    public final String getOriginWord() {
        return this.originWord;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof WordFormData) {
                WordFormData wordFormData = (WordFormData) obj;
                // Equal only to another WordFormData matching on all three fields; areEqual treats
                // two null origin words as equal.
                if (Intrinsics.areEqual(this.title, wordFormData.title) && Intrinsics.areEqual(this.content, wordFormData.content) && Intrinsics.areEqual(this.originWord, wordFormData.originWord)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        int i = 0;
        // The hash is (title*31 + content)*31 + originWord, with null counting as 0; a null
        // originWord leaves (h(title)*31 + h(content))*31.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<String> list = this.content;
        int hashCode2 = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        String str2 = this.originWord;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    @NotNull
    public String toString() {
        // Produces text such as WordFormData(title=Verb, content=[a, b], originWord=null).
        StringBuilder sb = new StringBuilder();
        sb.append("WordFormData(title=");
        sb.append(this.title);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", originWord=");
        sb.append(this.originWord);
        sb.append(")");
        return sb.toString();
    }
}
