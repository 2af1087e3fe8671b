/*
 * Holds one request's data block from WebsiteDataParser.parseTextData: uuid, source and target
 * language codes, the sendback string and the trans_frag JSONArray. Fields are final, but the
 * array is held by reference, so later changes to it show through getFragDataList, equals and
 * hashCode.
 */
package app.website.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

public final class WebsiteTextData {

    @NotNull
    public final String uuid;

    @NotNull
    public final String fromLang;

    @NotNull
    public final String toLang;

    @NotNull
    public final String sendback;

    /**
     * Each entry is a fragment JSON object. After splitByLanguage, each entry carries only
     * sendback, text and id, and all entries are in fromLang.
     */
    @NotNull
    public final JSONArray fragDataList;

    public WebsiteTextData(@NotNull String uuid, @NotNull String fromLang, @NotNull String toLang, @NotNull String sendback, @NotNull JSONArray fragDataList) {
        this.uuid = uuid;
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.sendback = sendback;
        this.fragDataList = fragDataList;
    }


    @NotNull
    public final JSONArray getFragDataList() {
        return this.fragDataList;
    }

    @NotNull
    public final String getFromLang() {
        return this.fromLang;
    }

    @NotNull
    public final String getSendback() {
        return this.sendback;
    }

    @NotNull
    public final String getToLang() {
        return this.toLang;
    }

    @NotNull
    public final String getUuid() {
        return this.uuid;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof WebsiteTextData) {
                WebsiteTextData WebsiteTransText = (WebsiteTextData) obj;
                // All five fields must match, and the array compares through JSONArray's own
                // equals via Intrinsics.areEqual.
                if (!(Intrinsics.areEqual(this.uuid, WebsiteTransText.uuid) && Intrinsics.areEqual(this.fromLang, WebsiteTransText.fromLang) && Intrinsics.areEqual(this.toLang, WebsiteTransText.toLang) && Intrinsics.areEqual(this.sendback, WebsiteTransText.sendback) && Intrinsics.areEqual(this.fragDataList, WebsiteTransText.fragDataList))) {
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
        String uuid = this.uuid;
        int i = 0;
        // Each string field adds its hash and the running total is then multiplied by 31; the
        // array's hash is added last. Example: uuid hashing to 1, with the other three strings
        // hashing to 0, gives 1*31^4 = 923521 plus the array's hash.
        int hashCode = (uuid != null ? uuid.hashCode() : 0) * 31;
        String fromLang = this.fromLang;
        hashCode = (hashCode + (fromLang != null ? fromLang.hashCode() : 0)) * 31;
        String toLang = this.toLang;
        hashCode = (hashCode + (toLang != null ? toLang.hashCode() : 0)) * 31;
        String sendback = this.sendback;
        hashCode = (hashCode + (sendback != null ? sendback.hashCode() : 0)) * 31;
        JSONArray fragDataList = this.fragDataList;
        if (fragDataList != null) {
            i = fragDataList.hashCode();
        }
        return hashCode + i;
    }

    @Override
    @NotNull
    public String toString() {
        // The array prints as its JSON text.
        return "WebsiteTextData(uuid=" + this.uuid + ", fromLang=" + this.fromLang + ", toLang=" + this.toLang + ", sendback=" + this.sendback + ", fragDataList=" + this.fragDataList + ")";
    }
}
