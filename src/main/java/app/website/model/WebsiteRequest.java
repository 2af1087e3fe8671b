/*
 * Holds one translation request's url, method and optional WebsiteTextData, as built by
 * WebsiteDataParser.parseRequest, in final fields. equals and hashCode use all three fields, and
 * toString lists them.
 */
package app.website.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebsiteRequest {

    @NotNull
    public final String url;

    @NotNull
    public final String method;

    @Nullable
    public final WebsiteTextData data;

    /**
     * data may be null, but parseRequest only passes a non-null value.
     */
    public WebsiteRequest(@NotNull String url, @NotNull String method, @Nullable WebsiteTextData websiteTextData) {
        this.url = url;
        this.method = method;
        this.data = websiteTextData;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final WebsiteTextData getData() {
        return this.data;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof WebsiteRequest) {
                WebsiteRequest WebsiteAllTextData = (WebsiteRequest) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals,
                // so data compares through WebsiteTextData.equals.
                if (!(Intrinsics.areEqual(this.url, WebsiteAllTextData.url) && Intrinsics.areEqual(this.method, WebsiteAllTextData.method) && Intrinsics.areEqual(this.data, WebsiteAllTextData.data))) {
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
        String url = this.url;
        int i = 0;
        // Folds the fields as (url*31 + method)*31 + data, with 0 for null. Example: url, method
        // and data hashing to 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int hashCode = (url != null ? url.hashCode() : 0) * 31;
        String method = this.method;
        hashCode = (hashCode + (method != null ? method.hashCode() : 0)) * 31;
        WebsiteTextData websiteTextData = this.data;
        if (websiteTextData != null) {
            i = websiteTextData.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        return "WebsiteAllTextData(url=" + this.url + ", method=" + this.method + ", data=" + this.data + ")";
    }
}
