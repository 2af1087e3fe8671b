/*
 * Holds every field of one feedback report and hands them to FeedbackApi.buildJsonBody through
 * getters. Builder collects the fields with setters, starting from defaults filled in by its mask
 * constructor. Its build() appends the source and target languages to the text and turns null
 * languages into empty strings. getSubmitText chooses between the text and documentFileId by
 * contentType, and Companion.formatFromLanguage wraps the source language as auto(...) when isAuto
 * is set; both build() and the JSON builder use it. The fields are public and not final, so they
 * can still be changed after construction.
 */
package app.feedback;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedbackParams {

    /**
     * Shared instance through which FeedbackApi and Builder call formatFromLanguage.
     */
    public static final Companion Companion = new Companion(null);

    @NotNull
    public String contactInfo;
    /**
     * Decides what getSubmitText returns: 15 selects documentFileId, and any other value selects
     * text.
     */
    public int contentType;
    @NotNull
    public String detailAdvices;
    @NotNull
    public String dic;
    /**
     * May be null, in which case FeedbackApi.addPictures adds no extra images.
     */
    @Nullable
    public List<String> extraFiles;
    @NotNull
    public String fromLan;
    @NotNull
    public String mainType;
    @NotNull
    public String ocrImageId;
    /**
     * After Builder.build this may already end with the languages, for example
     * "hello;auto(en);zh".
     */
    @NotNull
    public String text;
    /**
     * Paths of the images uploaded as "files" parts, ahead of the extra files.
     */
    @NotNull
    public List<String> selectedFiles;
    @NotNull
    public String subType;
    @NotNull
    public String toLan;
    /**
     * When not empty, FeedbackApi appends it to the submitted text after a semicolon.
     */
    @NotNull
    public String wordClickStr;
    @NotNull
    public String documentFileId;
    /**
     * When true, formatFromLanguage sends fromLan as auto(fromLan).
     */
    public boolean isAuto;

    @NotNull
    public final String getContactInfo() {
        return this.contactInfo;
    }

    public final int getContentType() {
        return this.contentType;
    }

    @NotNull
    public final String getDetailAdvices() {
        return this.detailAdvices;
    }

    @NotNull
    public final String getDic() {
        return this.dic;
    }

    @Nullable
    public final List<String> getExtraFiles() {
        return this.extraFiles;
    }

    @NotNull
    public final String getFromLan() {
        return this.fromLan;
    }

    @NotNull
    public final String getMainType() {
        return this.mainType;
    }

    @NotNull
    public final String getOcrImageId() {
        return this.ocrImageId;
    }

    @NotNull
    public final String getSubmitText() {
        // Example: contentType 15 with documentFileId "d1" returns "d1", dropping text together
        // with any language suffix build() added; contentType 10 returns text.
        return (this.contentType == 15) ? this.documentFileId : this.text;
    }

    @NotNull
    public final List<String> getSelectedFiles() {
        return this.selectedFiles;
    }

    @NotNull
    public final String getSubType() {
        return this.subType;
    }

    @NotNull
    public final String getToLan() {
        return this.toLan;
    }

    @NotNull
    public final String getWordClickStr() {
        return this.wordClickStr;
    }

    public final boolean isAuto() {
        return this.isAuto;
    }

    /**
     * Stores each argument as given and keeps the same list objects, so later changes to those
     * lists show up in the upload.
     */
    public FeedbackParams(int contentType, @NotNull String text, @NotNull String dic, @NotNull String mainTyp,
                          @NotNull String subType, @NotNull String detailAdvices,
                          @NotNull String ocrImageId, @NotNull List<String> selectedFile,
                          @NotNull String contactInfo, @Nullable List<String> extraFiles, @NotNull String documentFileId,
                          @NotNull String fromLan, @NotNull String toLan, boolean isAuto, @NotNull String wordClickStr) {
        this.contentType = contentType;
        this.text = text;
        this.dic = dic;
        this.mainType = mainTyp;
        this.subType = subType;
        this.detailAdvices = detailAdvices;
        this.ocrImageId = ocrImageId;
        this.selectedFiles = selectedFile;
        this.contactInfo = contactInfo;
        this.extraFiles = extraFiles;
        this.documentFileId = documentFileId;
        this.fromLan = fromLan;
        this.toLan = toLan;
        this.isAuto = isAuto;
        this.wordClickStr = wordClickStr;
    }

    /**
     * Mutable collector for a FeedbackParams; unlike in the outer class, fromLan and toLan may
     * stay null here, and build() maps them to empty strings.
     */
    public static final class Builder {

        @NotNull
        public String contactInfo;
        public int contentType;
        @NotNull
        public String detailAdvices;
        @NotNull
        public String dic;
        @Nullable
        public List<String> extraFiles;
        @Nullable
        public String fromLan;
        @NotNull
        public String mainType;
        @NotNull
        public String ocrImageId;
        @NotNull
        public String text;
        @NotNull
        public List<String> selectedFiles;
        @NotNull
        public String subType;
        @Nullable
        public String toLan;
        @NotNull
        public String wordClickStr;
        @NotNull
        public String documentFileId;
        public boolean isAuto;

        /**
         * 32767 sets all fifteen mask bits, 1 through 16384, so every null or zero passed here is
         * replaced: contentType 10, empty strings, isAuto false, and lists of five and two nulls.
         */
        public Builder() {
            this(0, null, null, null, null, null, null, null, null, null, null, null, null, false, null, 32767, null);
        }

        public final int getContentType() {
            return this.contentType;
        }

        @NotNull
        public final String getDetailAdvices() {
            return this.detailAdvices;
        }

        @NotNull
        public final String getMainType() {
            return this.mainType;
        }

        @NotNull
        public final List<String> getSelectedFiles() {
            return this.selectedFiles;
        }

        @NotNull
        public final String getSubType() {
            return this.subType;
        }

        public final void setAuto(boolean isAuto) {
            this.isAuto = isAuto;
        }

        public final void setContactInfo(@NotNull String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public final void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public final void setDetailAdvices(@NotNull String detailAdvices) {
            this.detailAdvices = detailAdvices;
        }

        public final void setDic(@NotNull String dic) {
            this.dic = dic;
        }

        public final void setDocumentFileId(@NotNull String documentFileId) {
            this.documentFileId = documentFileId;
        }

        /**
         * Replaces the default list of two null entries; null is allowed here.
         */
        public final void setExtraFiles(@Nullable List<String> list) {
            this.extraFiles = list;
        }

        /**
         * A null or empty fromLan stops build() from appending the languages to the text.
         */
        public final void setFromLan(@Nullable String fromLan) {
            this.fromLan = fromLan;
        }

        public final void setMainType(@NotNull String mainType) {
            this.mainType = mainType;
        }

        public final void setOcrImageId(@NotNull String ocrImageId) {
            this.ocrImageId = ocrImageId;
        }

        /**
         * Replaces the default list of five null entries.
         */
        public final void setSelectedFiles(@NotNull List<String> list) {
            this.selectedFiles = list;
        }

        public final void setSubType(@NotNull String subType) {
            this.subType = subType;
        }

        public final void setText(@NotNull String text) {
            this.text = text;
        }

        public final void setToLan(@Nullable String toLan) {
            this.toLan = toLan;
        }

        public final void setWordClickStr(@NotNull String wordClickStr) {
            this.wordClickStr = wordClickStr;
        }

        /**
         * The argument order differs from the FeedbackParams constructor, since fromLan and toLan
         * come before extraFiles here, so positional calls must follow this order.
         */
        public Builder(int contentType, @NotNull String text, @NotNull String dic, @NotNull String mainTyp,
                       @NotNull String subType, @NotNull String detailAdvices, @NotNull String ocrImageId,
                       @NotNull List<String> selectedFile, @NotNull String contactInfo,
                       @Nullable String fromLan, @Nullable String toLan, @Nullable List<String> extraFiles,
                       @NotNull String documentFileId, boolean isAuto, @NotNull String wordClickStr) {
            this.contentType = contentType;
            this.text = text;
            this.dic = dic;
            this.mainType = mainTyp;
            this.subType = subType;
            this.detailAdvices = detailAdvices;
            this.ocrImageId = ocrImageId;
            this.selectedFiles = selectedFile;
            this.contactInfo = contactInfo;
            this.fromLan = fromLan;
            this.toLan = toLan;
            this.extraFiles = extraFiles;
            this.documentFileId = documentFileId;
            this.isAuto = isAuto;
            this.wordClickStr = wordClickStr;
        }

        @NotNull
        public final FeedbackParams build() {
            int conentType = this.contentType;
            String text;
            // Both languages must be non-empty for the suffix. Example: text "hello", fromLan
            // "en", toLan "zh" and isAuto true give "hello;auto(en);zh", while a null toLan leaves
            // "hello".
            if (!TextUtils.isEmpty(this.fromLan) && !TextUtils.isEmpty(this.toLan)) {
                text = this.text + ";" + Companion.formatFromLanguage(this.isAuto, this.fromLan == null ? "" : this.fromLan)
                        + ";" + this.toLan;
            } else {
                text = this.text;
            }
            String dic = this.dic;
            String modleType = this.mainType;
            String subType = this.subType;
            String detailAdvices = this.detailAdvices;
            String ocrImageId = this.ocrImageId;

            List<String> selectedFile = this.selectedFiles;
            String phone = this.contactInfo;
            List<String> extraFiles = this.extraFiles;
            String docName = this.documentFileId;
            // FeedbackParams declares these as non-null, so missing languages become empty
            // strings; with isAuto true, an empty fromLan still formats as "auto()" in the JSON.
            String fromLan = this.fromLan == null ? "" : this.fromLan;
            String toLan = this.toLan == null ? "" : this.toLan;
            boolean isAuto = this.isAuto;
            String wordClickStp = this.wordClickStr;
            return new FeedbackParams(conentType, text, dic, modleType, subType, detailAdvices, ocrImageId,
                    selectedFile, phone, extraFiles, docName, fromLan, toLan, isAuto, wordClickStp);
        }

        /**
         * Compares all fifteen fields, using Intrinsics.areEqual so that a null field equals only
         * null; lists are compared with their own equals.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof Builder) {
                    Builder builder = (Builder) obj;
                    if (this.contentType != builder.contentType
                            || !Intrinsics.areEqual(this.text, builder.text)
                            || !Intrinsics.areEqual(this.dic, builder.dic)
                            || !Intrinsics.areEqual(this.mainType, builder.mainType)
                            || !Intrinsics.areEqual(this.subType, builder.subType)
                            || !Intrinsics.areEqual(this.detailAdvices, builder.detailAdvices)
                            || !Intrinsics.areEqual(this.ocrImageId, builder.ocrImageId)
                            || !Intrinsics.areEqual(this.selectedFiles, builder.selectedFiles)
                            || !Intrinsics.areEqual(this.contactInfo, builder.contactInfo)
                            || !Intrinsics.areEqual(this.fromLan, builder.fromLan)
                            || !Intrinsics.areEqual(this.toLan, builder.toLan)
                            || !Intrinsics.areEqual(this.extraFiles, builder.extraFiles)
                            || !Intrinsics.areEqual(this.documentFileId, builder.documentFileId)
                            || this.isAuto != builder.isAuto
                            || !Intrinsics.areEqual(this.wordClickStr, builder.wordClickStr)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the same fifteen fields as equals, multiplying by 31 after each one, so equal
         * builders hash alike; null fields and false add 0, and true adds 1. Example: for
         * contentType 10 the first step gives 310.
         */
        @Override
        public int hashCode() {
            int i = this.contentType * 31;
            i = (i + ((this.text != null) ? this.text.hashCode() : 0)) * 31;
            i = (i + ((this.dic != null) ? this.dic.hashCode() : 0)) * 31;
            i = (i + ((this.mainType != null) ? this.mainType.hashCode() : 0)) * 31;
            i = (i + ((this.subType != null) ? this.subType.hashCode() : 0)) * 31;
            i = (i + ((this.detailAdvices != null) ? this.detailAdvices.hashCode() : 0)) * 31;
            i = (i + ((this.ocrImageId != null) ? this.ocrImageId.hashCode() : 0)) * 31;
            i = (i + ((this.selectedFiles != null) ? this.selectedFiles.hashCode() : 0)) * 31;
            i = (i + ((this.contactInfo != null) ? this.contactInfo.hashCode() : 0)) * 31;
            i = (i + ((this.fromLan != null) ? this.fromLan.hashCode() : 0)) * 31;
            i = (i + ((this.toLan != null) ? this.toLan.hashCode() : 0)) * 31;
            i = (i + ((this.extraFiles != null) ? this.extraFiles.hashCode() : 0)) * 31;
            i = (i + ((this.documentFileId != null) ? this.documentFileId.hashCode() : 0)) * 31;
            i = (i + (this.isAuto ? 1 : 0)) * 31;
            return i + ((this.wordClickStr != null) ? this.wordClickStr.hashCode() : 0);
        }

        /**
         * Prints every field in the order of the constructor parameters, including contactInfo,
         * under the labels mainTyp and selectedFile.
         */
        @Override
        @NotNull
        public String toString() {
            return "Builder(contentType=" + this.contentType + ", text=" + this.text
                    + ", dic=" + this.dic + ", mainTyp=" + this.mainType
                    + ", subType=" + this.subType + ", detailAdvices=" + this.detailAdvices
                    + ", ocrImageId=" + this.ocrImageId + ", selectedFile=" + this.selectedFiles
                    + ", contactInfo=" + this.contactInfo + ", fromLan=" + this.fromLan
                    + ", toLan=" + this.toLan + ", extraFiles=" + this.extraFiles
                    + ", documentFileId=" + this.documentFileId + ", isAuto=" + this.isAuto
                    + ", wordClickStr=" + this.wordClickStr + ")";
        }

        // Each set bit in mask replaces the matching argument with its default value
        public Builder(int contentType, String text, String dic, String mainTyp, String subType, String detailAdvices,
                       String ocrImageId, List<String> selectedFile, String contactInfo, String fromLan, String toLan,
                       List<String> extraFiles, String documentFileId, boolean isAuto, String wordClickStr, int mask,
                       DefaultConstructorMarker defaultConstructorMarker) {
            // Example: mask 3 = 1 + 2 replaces only contentType with 10 and text with an empty
            // string and keeps every other argument. The last test is written the other way round
            // but has the same meaning as the others.
            this((mask & 1) != 0 ? 10 : contentType,
                    (mask & 2) != 0 ? "" : text,
                    (mask & 4) != 0 ? "" : dic,
                    (mask & 8) != 0 ? "" : mainTyp,
                    (mask & 16) != 0 ? "" : subType,
                    (mask & 32) != 0 ? "" : detailAdvices,
                    (mask & 64) != 0 ? "" : ocrImageId,
                    (mask & 128) != 0 ? kotlin.collections.ArraysKt.toList(new String[5]) : selectedFile,
                    (mask & 256) != 0 ? "" : contactInfo,
                    (mask & 512) != 0 ? "" : fromLan,
                    (mask & 1024) != 0 ? "" : toLan,
                    (mask & 2048) != 0 ? kotlin.collections.ArraysKt.toList(new String[2]) : extraFiles,
                    (mask & 4096) != 0 ? "" : documentFileId,
                    (mask & 8192) != 0 ? false : isAuto,
                    (mask & 16384) == 0 ? wordClickStr : "");
        }
    }

    /**
     * Holds the source-language formatting shared by Builder.build and FeedbackApi.buildJsonBody.
     */
    public static final class Companion{
        public Companion() {
        }

        @NotNull
        public final String formatFromLanguage(boolean isAuto,@NotNull String fromLan){
            String from =  fromLan;
            if(isAuto){
                // The one-element copy is just the single format argument passed to String.format.
                from = String.format("auto(%s)",Arrays.copyOf(new Object[]{fromLan},1));
            }
            return from;
        }

        /**
         * Used by the static Companion field with a null marker, and only delegates to the
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker){
            this();
        }
    }
}
