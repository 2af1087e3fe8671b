/*
 * Holds one translation fragment's sendback, text and id strings, as read from a trans_frag entry
 * by WebsiteDataParser.parseFragData. equals compares all three strings, and hashCode folds them
 * with the factor 31.
 */
package app.website.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebsiteTextFragData {

    @NotNull
    public final String sendback;

    @NotNull
    public final String text;

    @NotNull
    public final String id;

    public WebsiteTextFragData(@NotNull String sendback, @NotNull String text, @NotNull String id) {
        this.sendback = sendback;
        this.text = text;
        this.id = id;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof WebsiteTextFragData) {
                WebsiteTextFragData WebsiteTransFragData = (WebsiteTextFragData) obj;
                // Intrinsics.areEqual treats two nulls as equal, so fields that Java callers
                // passed as null still compare without throwing.
                if (!(Intrinsics.areEqual(this.sendback, WebsiteTransFragData.sendback) && Intrinsics.areEqual(this.text, WebsiteTransFragData.text) && Intrinsics.areEqual(this.id, WebsiteTransFragData.id))) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String sendback = this.sendback;
        int i = 0;
        // Computes (sendback*31 + text)*31 + id, with 0 for null. Example: hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        int hashCode = (sendback != null ? sendback.hashCode() : 0) * 31;
        String text = this.text;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 31;
        String id = this.id;
        if (id != null) {
            i = id.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        return "WebsiteTextFragData(sendback=" + this.sendback + ", text=" + this.text + ", id=" + this.id + ")";
    }
}
