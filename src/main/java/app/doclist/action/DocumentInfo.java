/*
 * Holds one entry of the document list as a value object of 27 fields: file identity and paths,
 * time strings, status, preview sizes, the download type list and progress.
 * DocumentListConverter.parseDocument creates it through the mask constructor with every bit set,
 * so each field starts as an empty string, 0, false or a new list. It then overwrites the fields
 * it reads through the setters. Getters exist for only some fields; the rest are reached through
 * the public fields. equals, hashCode and toString each cover all 27 fields in declaration order.
 */
package app.doclist.action;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentInfo {
    @NotNull
    public String comparisonDocx;
    @NotNull
    public String comparisonPdf;
    /**
     * parseDocument fills this from the JSON key createTimestamp, not createTime, and keeps it as
     * the raw text.
     */
    @NotNull
    public String createTime;
    @NotNull
    public String direction;
    @NotNull
    public String fileId;
    @NotNull
    public String fileName;
    @NotNull
    public String filePath;
    /**
     * Stored as a String rather than a number: parseDocument reads it with optString, so a numeric
     * JSON value such as 2048 is stored as the text "2048".
     */
    @NotNull
    public String fileSize;
    /**
     * Written by setId from the JSON key id; toString prints it as id=.
     */
    public int recordId;
    /**
     * imagePdf, pdfForceOcr and isPreview come from optBoolean in parseDocument, so a missing key
     * gives false.
     */
    public boolean imagePdf;
    public int isDelete;
    @NotNull
    public String originalImage;
    @NotNull
    public String os;
    @NotNull
    public String passport;
    public boolean pdfForceOcr;
    /**
     * The preview sizes and percentage default to 0, which is also what optInt yields for a
     * missing key, so a 0 here cannot tell an absent value from a real zero.
     */
    public int previewImageSize;
    public int previewJsonSize;
    public int statusCode;
    @NotNull
    public String statusMsg;
    @NotNull
    public String suffix;
    @NotNull
    public String translatedDocx;
    @NotNull
    public String translatedPdf;
    @NotNull
    public String uploadTime;
    /**
     * Each instance gets its own ArrayList by default. parseDocument appends to it through
     * getDownloadType, so element order follows the JSON array, and that order matters for equals
     * and hashCode.
     */
    @NotNull
    public List<String> downloadType;
    @NotNull
    public String exceedType;
    /**
     * Exposed through isPreview() and written by setPreview; parseDocument reads it from the JSON
     * key isPreview.
     */
    public boolean isPreview;
    public int percentage;

    @NotNull
    public final String getCreateTime() {
        return createTime;
    }

    @NotNull
    public final String getDirection() {
        return direction;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object and its
     * hashCode.
     */
    @NotNull
    public final List<String> getDownloadType() {
        return downloadType;
    }

    @NotNull
    public final String getExceedType() {
        return exceedType;
    }

    @NotNull
    public final String getFileId() {
        return fileId;
    }

    @NotNull
    public final String getFileName() {
        return fileName;
    }

    public final int getPercentage() {
        return percentage;
    }

    public final int getPreviewImageSize() {
        return previewImageSize;
    }

    public final int getPreviewJsonSize() {
        return previewJsonSize;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    @NotNull
    public final String getSuffix() {
        return suffix;
    }

    public final boolean isPreview() {
        return isPreview;
    }

    public final void setComparisonDocx(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        comparisonDocx = value;
    }

    public final void setComparisonPdf(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        comparisonPdf = value;
    }

    public final void setCreateTime(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        createTime = value;
    }

    public final void setIsDelete(int value) {
        isDelete = value;
    }

    public final void setDirection(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        direction = value;
    }

    public final void setExceedType(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        exceedType = value;
    }

    public final void setFileId(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        fileId = value;
    }

    public final void setFileName(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        fileName = value;
    }

    public final void setFilePath(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        filePath = value;
    }

    public final void setFileSize(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        fileSize = value;
    }

    /**
     * Writes recordId; the setter name follows the JSON key id that parseDocument reads.
     */
    public final void setId(int value) {
        recordId = value;
    }

    public final void setImagePdf(boolean value) {
        imagePdf = value;
    }

    public final void setOs(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        os = value;
    }

    public final void setPassport(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        passport = value;
    }

    public final void setPdfForceOcr(boolean value) {
        pdfForceOcr = value;
    }

    public final void setPercentage(int value) {
        percentage = value;
    }

    public final void setPreviewImageSize(int value) {
        previewImageSize = value;
    }

    public final void setPreviewJsonSize(int value) {
        previewJsonSize = value;
    }

    public final void setPreview(boolean value) {
        isPreview = value;
    }

    public final void setStatusCode(int value) {
        statusCode = value;
    }

    public final void setStatusMsg(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        statusMsg = value;
    }

    public final void setSuffix(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        suffix = value;
    }

    public final void setTranslatedDocx(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        translatedDocx = value;
    }

    public final void setTranslatedPdf(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        translatedPdf = value;
    }

    public final void setUploadTime(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        uploadTime = value;
    }

    /**
     * Returns true for the same instance and false for null or another type. Otherwise it compares
     * all 27 fields: Strings and the list through Intrinsics.areEqual, which tolerates null and
     * then uses equals, and primitives with ==. Two lists with the same items in a different order
     * are unequal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof DocumentInfo) {
                DocumentInfo dataX = (DocumentInfo) obj;
                // Fields are compared in declaration order, and the && chain stops at the first
                // mismatch.
                if (Intrinsics.areEqual(this.comparisonDocx, dataX.comparisonDocx) && Intrinsics.areEqual(this.comparisonPdf, dataX.comparisonPdf) && Intrinsics.areEqual(this.createTime, dataX.createTime) && Intrinsics.areEqual(this.direction, dataX.direction) && Intrinsics.areEqual(this.fileId, dataX.fileId) && Intrinsics.areEqual(this.fileName, dataX.fileName) && Intrinsics.areEqual(this.filePath, dataX.filePath) && Intrinsics.areEqual(this.fileSize, dataX.fileSize) && this.recordId == dataX.recordId && this.imagePdf == dataX.imagePdf && this.isDelete == dataX.isDelete && Intrinsics.areEqual(this.originalImage, dataX.originalImage) && Intrinsics.areEqual(this.os, dataX.os) && Intrinsics.areEqual(this.passport, dataX.passport) && this.pdfForceOcr == dataX.pdfForceOcr && this.previewImageSize == dataX.previewImageSize && this.previewJsonSize == dataX.previewJsonSize && this.statusCode == dataX.statusCode && Intrinsics.areEqual(this.statusMsg, dataX.statusMsg) && Intrinsics.areEqual(this.suffix, dataX.suffix) && Intrinsics.areEqual(this.translatedDocx, dataX.translatedDocx) && Intrinsics.areEqual(this.translatedPdf, dataX.translatedPdf) && Intrinsics.areEqual(this.uploadTime, dataX.uploadTime) && Intrinsics.areEqual(this.downloadType, dataX.downloadType) && Intrinsics.areEqual(this.exceedType, dataX.exceedType) && this.isPreview == dataX.isPreview && this.percentage == dataX.percentage) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = (result + fieldHash) * 31, with int
        // overflow wrapping; booleans count as 1 or 0 and ints as themselves. With comparisonDocx
        // "" and comparisonPdf "a", the first two steps give 0 * 31 = 0 and then (0 + 97) * 31 =
        // 3007, to which the hash of createTime is added next.
        String comparisonDocx = this.comparisonDocx;
        int result = (comparisonDocx != null ? comparisonDocx.hashCode() : 0) * 31;
        String comparisonPdf = this.comparisonPdf;
        result = (result + (comparisonPdf != null ? comparisonPdf.hashCode() : 0)) * 31;
        String createTime = this.createTime;
        result = (result + (createTime != null ? createTime.hashCode() : 0)) * 31;
        String direction = this.direction;
        result = (result + (direction != null ? direction.hashCode() : 0)) * 31;
        String fileId = this.fileId;
        result = (result + (fileId != null ? fileId.hashCode() : 0)) * 31;
        String fileName = this.fileName;
        result = (result + (fileName != null ? fileName.hashCode() : 0)) * 31;
        String filePath = this.filePath;
        result = (result + (filePath != null ? filePath.hashCode() : 0)) * 31;
        String fileSize = this.fileSize;
        // Several int and boolean fields are folded in one expression here and below. Each still
        // gets its own multiplication by 31, in the same order that equals uses.
        result = (((result + (fileSize != null ? fileSize.hashCode() : 0)) * 31) + this.recordId) * 31;
        result = (((result + (this.imagePdf ? 1 : 0)) * 31) + this.isDelete) * 31;
        String originalImage = this.originalImage;
        result = (result + (originalImage != null ? originalImage.hashCode() : 0)) * 31;
        String os = this.os;
        result = (result + (os != null ? os.hashCode() : 0)) * 31;
        String passport = this.passport;
        result = (result + (passport != null ? passport.hashCode() : 0)) * 31;
        result = (((((((result + (this.pdfForceOcr ? 1 : 0)) * 31) + this.previewImageSize) * 31) + this.previewJsonSize) * 31) + this.statusCode) * 31;
        String statusMsg = this.statusMsg;
        result = (result + (statusMsg != null ? statusMsg.hashCode() : 0)) * 31;
        String suffix = this.suffix;
        result = (result + (suffix != null ? suffix.hashCode() : 0)) * 31;
        String translatedDocx = this.translatedDocx;
        result = (result + (translatedDocx != null ? translatedDocx.hashCode() : 0)) * 31;
        String translatedPdf = this.translatedPdf;
        result = (result + (translatedPdf != null ? translatedPdf.hashCode() : 0)) * 31;
        String uploadTime = this.uploadTime;
        result = (result + (uploadTime != null ? uploadTime.hashCode() : 0)) * 31;
        List<String> list = this.downloadType;
        // The list contributes List.hashCode, which is built from its elements in order, so
        // reordering downloadType changes the result just as it breaks equals.
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        String exceedType = this.exceedType;
        result = (result + (exceedType != null ? exceedType.hashCode() : 0)) * 31;
        // percentage is added last without a trailing * 31, which ends the fold.
        return ((result + (this.isPreview ? 1 : 0)) * 31) + this.percentage;
    }

    @Override public  @NotNull 
    String toString() {
        // Lists every field as name=value, with recordId labelled id; the list prints through its
        // own toString, e.g. [a, b].
        return "DataX(comparisonDocx=" + this.comparisonDocx + ", comparisonPdf=" + this.comparisonPdf + ", createTime=" + this.createTime + ", direction=" + this.direction + ", fileId=" + this.fileId + ", fileName=" + this.fileName + ", filePath=" + this.filePath + ", fileSize=" + this.fileSize + ", id=" + this.recordId + ", imagePdf=" + this.imagePdf + ", isDelete=" + this.isDelete + ", originalImage=" + this.originalImage + ", os=" + this.os + ", passport=" + this.passport + ", pdfForceOcr=" + this.pdfForceOcr + ", previewImageSize=" + this.previewImageSize + ", previewJsonSize=" + this.previewJsonSize + ", statusCode=" + this.statusCode + ", statusMsg=" + this.statusMsg + ", suffix=" + this.suffix + ", translatedDocx=" + this.translatedDocx + ", translatedPdf=" + this.translatedPdf + ", uploadTime=" + this.uploadTime + ", downloadType=" + this.downloadType + ", exceedType=" + this.exceedType + ", isPreview=" + this.isPreview + ", percentage=" + this.percentage + ")";
    }

    /**
     * Checks all 18 reference arguments for null before assigning anything, so a null argument
     * throws and no partly filled object escapes; the 9 primitive fields need no check. The list
     * is stored as given.
     */
    public DocumentInfo(@NotNull String comparisonDocx, @NotNull String comparisonPdf, @NotNull String createTime, @NotNull String direction, @NotNull String fileId, @NotNull String fileName, @NotNull String filePath, @NotNull String fileSize, int recordId, boolean imagePdf, int isDelete, @NotNull String originalImage, @NotNull String os, @NotNull String passport, boolean pdfForceOcr, int previewImageSize, int previewJsonSize, int statusCode, @NotNull String statusMsg, @NotNull String suffix, @NotNull String translatedDocx, @NotNull String translatedPdf, @NotNull String uploadTime, @NotNull List<String> downloadType, @NotNull String exceedType, boolean isPreview, int percentage) {
        Intrinsics.checkNotNullParameter(comparisonDocx, "comparisonDocx");
        Intrinsics.checkNotNullParameter(comparisonPdf, "comparisonPdf");
        Intrinsics.checkNotNullParameter(createTime, "createTime");
        Intrinsics.checkNotNullParameter(direction, "direction");
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(fileSize, "fileSize");
        Intrinsics.checkNotNullParameter(originalImage, "originalImage");
        Intrinsics.checkNotNullParameter(os, "os");
        Intrinsics.checkNotNullParameter(passport, "passport");
        Intrinsics.checkNotNullParameter(statusMsg, "statusMsg");
        Intrinsics.checkNotNullParameter(suffix, "suffix");
        Intrinsics.checkNotNullParameter(translatedDocx, "translatedDocx");
        Intrinsics.checkNotNullParameter(translatedPdf, "translatedPdf");
        Intrinsics.checkNotNullParameter(uploadTime, "uploadTime");
        Intrinsics.checkNotNullParameter(downloadType, "downloadType");
        Intrinsics.checkNotNullParameter(exceedType, "exceedType");
        this.comparisonDocx = comparisonDocx;
        this.comparisonPdf = comparisonPdf;
        this.createTime = createTime;
        this.direction = direction;
        this.fileId = fileId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.recordId = recordId;
        this.imagePdf = imagePdf;
        this.isDelete = isDelete;
        this.originalImage = originalImage;
        this.os = os;
        this.passport = passport;
        this.pdfForceOcr = pdfForceOcr;
        this.previewImageSize = previewImageSize;
        this.previewJsonSize = previewJsonSize;
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.suffix = suffix;
        this.translatedDocx = translatedDocx;
        this.translatedPdf = translatedPdf;
        this.uploadTime = uploadTime;
        this.downloadType = downloadType;
        this.exceedType = exceedType;
        this.isPreview = isPreview;
        this.percentage = percentage;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public DocumentInfo(String comparisonDocx, String comparisonPdf, String createTime, String direction, String fileId, String fileName, String filePath, String fileSize, int recordId, boolean imagePdf, int isDelete, String originalImage, String os, String passport, boolean pdfForceOcr, int previewImageSize, int previewJsonSize, int statusCode, String statusMsg, String suffix, String translatedDocx, String translatedPdf, String uploadTime, List downloadType, String exceedType, boolean isPreview, int percentage, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit n of mask matches the n-th parameter, from 0x1 for comparisonDocx up to 0x4000000
        // for percentage; a set bit swaps the argument for "", 0, false or a new ArrayList. For
        // example, mask 0x100 | 0x20000 keeps every passed value except recordId and statusCode,
        // which become 0. The marker argument is not read.
        this((mask & 0x1) != 0 ? "" : comparisonDocx, (mask & 0x2) != 0 ? "" : comparisonPdf,
                (mask & 0x4) != 0 ? "" : createTime, (mask & 0x8) != 0 ? "" : direction,
                (mask & 0x10) != 0 ? "" : fileId, (mask & 0x20) != 0 ? "" : fileName,
                (mask & 0x40) != 0 ? "" : filePath, (mask & 0x80) != 0 ? "" : fileSize,
                (mask & 0x100) != 0 ? 0 : recordId, (mask & 0x200) != 0 ? false : imagePdf,
                (mask & 0x400) != 0 ? 0 : isDelete, (mask & 0x800) != 0 ? "" : originalImage,
                (mask & 0x1000) != 0 ? "" : os, (mask & 0x2000) != 0 ? "" : passport,
                (mask & 0x4000) != 0 ? false : pdfForceOcr, (mask & 0x8000) != 0 ? 0 : previewImageSize,
                (mask & 0x10000) != 0 ? 0 : previewJsonSize, (mask & 0x20000) != 0 ? 0 : statusCode,
                (mask & 0x40000) != 0 ? "" : statusMsg, (mask & 0x80000) != 0 ? "" : suffix,
                (mask & 0x100000) != 0 ? "" : translatedDocx, (mask & 0x200000) != 0 ? "" : translatedPdf,
                (mask & 0x400000) != 0 ? "" : uploadTime, (mask & 0x800000) != 0 ? new ArrayList<>() : downloadType,
                (mask & 0x1000000) != 0 ? "" : exceedType, (mask & 0x2000000) != 0 ? false : isPreview,
                (mask & 0x4000000) != 0 ? 0 : percentage);
    }

    public DocumentInfo() {
        // 134217727 is 0x7FFFFFF, the lowest 27 bits set, one per parameter, so every argument
        // takes its default and the nulls passed here never reach the null checks.
        this(null, null, null, null, null, null, null, null, 0, false, 0, null, null, null, false, 0, 0, 0, null, null, null, null, null, null, null, false, 0, 134217727, null);
    }
}
