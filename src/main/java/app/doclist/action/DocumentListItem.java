/*
 * Models one row of the document list and derives its display state from a DocumentInfo.
 * setTranslation is the main entry point: it stores the info, copies suffix, status, date, output
 * types, page and character counts, limit type and progress into fields, and then recomputes
 * languages, the limited flag and the status text. Those steps run in an order where later ones
 * read what earlier ones wrote. setStatus maps a status code to finished, done, limited, status
 * text and colour, and applyLimit and updateStatusText then adjust those values. Equality and
 * hashing use only fileName.
 */
package app.doclist.action;

import android.text.TextUtils;

import com.evrovan.translator.R;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentListItem {

    /**
     * Shared by every instance; setDate uses it to turn epoch milliseconds into minute-precision
     * text.
     */
    @NotNull
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @NotNull
    public String fileName;
    public boolean visible;
    public boolean done;
    public boolean pdf;
    public boolean docx;
    public int pages;
    public int chars;
    public int progress;
    public boolean limited;
    public boolean finished;
    // Private, so that Kotlin's "item.status = ..." goes through setStatus (a public field would
    // win over the property and skip the derived state).
    private int status;

    @NotNull
    public String date;

    @NotNull
    public String limitType;

    @NotNull
    public String fileType;

    @NotNull
    public String statusText;

    public int statusColorRes;

    // Private for the same reason: "item.translation = ..." must run setTranslation.
    @NotNull
    private DocumentInfo translation;

    @NotNull
    public String fromLanguage;
    @NotNull
    public String toLanguage;
    @NotNull
    public String fromCode;
    @NotNull
    public String toCode;

    public DocumentListItem(@NotNull String fileName) {
        super();
        this.fileName = fileName;
        this.visible = true;
        this.fileType = "";
        // Starts with a DocumentInfo built from default arguments, so getTranslation returns a
        // non-null value before setTranslation is first called.
        this.translation = new DocumentInfo(null, null, null, null, null, null, null, null, 0, false, 0, null, null, null, false, 0, 0, 0, null, null, null, null, null, null, null, false, 0, 0x7FFFFFF, null);
        this.date = "";
        // These defaults match a status-0 row translating from English (en) to Chinese (zh-CHS),
        // which are also the fallbacks updateLanguages uses for codes it does not recognise; the
        // status text and colour A30 match what setStatus gives status 0 with no progress.
        this.fromLanguage = "英";
        this.toLanguage = "中";
        this.fromCode = "en";
        this.toCode = "zh-CHS";
        this.statusText = "翻译中";
        this.statusColorRes = R.color.A30;
        this.limitType = "";
    }

    public /* synthetic */ DocumentListItem(String fileName, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces fileName with an empty string; the no-argument constructor passes
        // mask 1, so it always yields an empty fileName.
        this((mask & 1) != 0 ? "" : fileName);
    }

    public DocumentListItem() {
        this(null, 1, null);
    }

    public boolean equals(@Nullable Object obj) {
        // Two items are equal when they are the same object or both have the same fileName; all
        // other fields are ignored, which keeps this consistent with hashCode.
        return this != obj && (!(obj instanceof DocumentListItem) || !Intrinsics.areEqual(this.fileName, ((DocumentListItem) obj).fileName)) ? false : true;
    }

    public int hashCode() {
        return this.fileName != null ? this.fileName.hashCode() : 0;
    }


    @NotNull
    public String toString() {
        return "DocumentListItemBean(fileName=" + this.fileName + ")";
    }

    public final boolean isLimited() {
        return this.limited;
    }

    public final void setLimited(boolean limited) {
        this.limited = limited;
    }

    public final int getChars() {
        return this.chars;
    }

    public final void setChars(int chars) {
        this.chars = chars;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final boolean isPdf() {
        return this.pdf;
    }

    public final void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    public final boolean isDocx() {
        return this.docx;
    }

    public final void setDocx(boolean docx) {
        this.docx = docx;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final int getPages() {
        return this.pages;
    }

    public final void setPages(int pages) {
        this.pages = pages;
    }

    @NotNull
    public final DocumentInfo getTranslation() {
        return this.translation;
    }

    public final void setTranslation(@NotNull DocumentInfo value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.translation = value;
        // setStatus runs here and may set limited and statusText, but applyLimit and
        // updateStatusText run later below and can replace both.
        setFileType(value.getSuffix());
        setStatus(value.getStatusCode());
        setDate(value.getCreateTime());
        // Both flags can be true at once, when the download type contains both the pdf and the
        // docx text.
        this.pdf = value.getDownloadType().contains("pdf");
        this.docx = value.getDownloadType().contains("docx");
        this.pages = value.getPreviewImageSize();
        this.chars = value.getPreviewJsonSize();
        this.limitType = value.getExceedType();
        // progress is set only after setStatus, so the updateStatusText call inside setStatus saw
        // the old value; the final updateStatusText call below picks up this one.
        this.progress = value.getPercentage();
        // updateLanguages reads this.translation, so it must run after that field is assigned
        // above.
        updateLanguages();
        // Runs after status, pages and chars are set, because applyLimit reads all three; it
        // overwrites the limited value chosen by setStatus.
        applyLimit(value.isPreview());
        updateStatusText();
    }

    @NotNull
    public final String getFileName() {
        return this.fileName;
    }

    @NotNull
    public final String getDotExtension() {
        return "." + this.fileType;
    }

    @NotNull

    public final String getFromCode() {
        return this.fromCode;
    }

    @NotNull
    public final String getFromLanguage() {
        return this.fromLanguage;
    }

    @NotNull
    public final String getToCode() {
        return this.toCode;
    }

    @NotNull
    public final String getToLanguage() {
        return this.toLanguage;
    }

    @NotNull
    public final String getLimitMessage() {
        String type = this.limitType;
        int hashCode = type.hashCode();
        // Only "pages" selects the page-limit message; "chars", an empty limitType and any other
        // text all end at the character-limit message. Each hash match is confirmed with equals
        // before a text is chosen.
        return hashCode != 94623709 ? (hashCode == 106426308 && type.equals("pages")) ? "页数超过最大限制100页" : "字数超过最大限制20万字符" : !type.equals("chars") ? "字数超过最大限制20万字符" : "字数超过最大限制20万字符";
    }

    @NotNull
    public final String getErrorMessage() {
        int status = this.status;
        // Statuses -6, -3 and -2 each get their own message; every other status, including
        // successful ones, gets the general parse-failure text.
        return status != -6 ? status != -3 ? status != -2 ? "文档格式复杂，解析失败" : "文档格式复杂" : "文档过大" : "文档加密或编码错误";
    }

    public final boolean isInProgress() {
        // True for statuses 0, 1 and 2; status 3 and every negative status fall outside the range.
        return this.status >= 0 && this.status < 3;
    }

    public final void applyLimit(boolean limited) {
        // A true argument is always kept. Example: status -2 with pages 3 and a false argument
        // ends with limited true, while status 0 with pages 3 stays false.
        this.limited = limited;
        if (!this.limited) {
            // failed documents that still produced a preview count as limited
            if ((this.status == -1 || this.status == -2 || this.status == -3) && (this.pages > 0 || this.chars > 0)) {
                this.limited = true;
            }
        }
    }

    public final void setDate(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // A numeric value is read as epoch milliseconds and formatted. If parsing fails, for
        // example on an empty or already formatted string, the exception is swallowed and the raw
        // text is stored.
        try {
            SimpleDateFormat dateFormat = DATE_FORMAT;
            long millis = Long.parseLong(value);
            String format = dateFormat.format(new Date(millis));
            Intrinsics.checkExpressionValueIsNotNull(format, "DATA_FORMAT.format(Date(value.toLong()))");
            value = format;
        } catch (Exception unused) {
        }
        this.date = value;
    }

    @NotNull
    public final String getDate() {
        return this.date;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Each failure code (-1, -2, -3, -4, -6) marks the row finished and not done, with colour A50,
     * and only -3 also sets limited. Codes 0 and 1 leave limited untouched, 2 sets it, and 3 is
     * the only code that marks the row done, with colour A80. For -5 or any unlisted code the
     * status is stored, but none of the derived fields change.
     */
    public final void setStatus(int status) {
        this.status = status;
        switch (status) {
            case -6:
                this.finished = true;
                this.limited = false;
                this.done = false;
                this.statusText = "翻译失败";
                this.statusColorRes = R.color.A50;
                return;
            case -5:
            default:
                return;
            case -4:
                this.finished = true;
                this.limited = false;
                this.done = false;
                this.statusText = "超过限制";
                this.statusColorRes = R.color.A50;
                return;
            case -3:
                this.finished = true;
                this.limited = true;
                this.done = false;
                this.statusText = "翻译失败";
                this.statusColorRes = R.color.A50;
                return;
            case -2:
                this.finished = true;
                this.limited = false;
                this.done = false;
                this.statusText = "翻译失败";
                this.statusColorRes = R.color.A50;
                return;
            case -1:
                this.finished = true;
                this.limited = false;
                this.done = false;
                this.statusText = "翻译失败";
                this.statusColorRes = R.color.A50;
                return;
            // In-progress codes leave statusText to updateStatusText, which uses whatever progress
            // is set at this moment.
            case 0:
                this.finished = false;
                this.done = false;
                this.statusColorRes = R.color.A30;
                updateStatusText();
                return;
            case 1:
                this.finished = false;
                this.done = false;
                this.statusColorRes = R.color.A30;
                updateStatusText();
                return;
            case 2:
                this.finished = false;
                this.limited = true;
                this.done = false;
                this.statusColorRes = R.color.A30;
                updateStatusText();
                return;
            case 3:
                this.finished = false;
                this.done = true;
                this.limited = true;
                this.statusText = "翻译成功";
                this.statusColorRes = R.color.A80;
                return;
        }
    }

    @NotNull
    public final String getStatusText() {
        return this.statusText;
    }

    public final int getStatusColorRes() {
        return this.statusColorRes;
    }

    @NotNull
    public final String getFileType() {
        return this.fileType;
    }

    public final void setFileType(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The suffix is stored lowercased, so "PDF" gives fileType "pdf" and getDotExtension
        // ".pdf".
        String lowerCase = value.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
        this.fileType = lowerCase;
    }



    public final void updateLanguages() {
            if (!TextUtils.isEmpty(this.translation.getDirection())) {
                // The direction is split on "2", so "en2ja" gives "en" and "ja". An empty
                // direction, or one without "2", leaves the languages unchanged, and any parts
                // past the second are ignored.
                List parts = StringsKt.split(this.translation.getDirection(), new String[]{"2"}, false, 0);
                if (parts.size() > 1) {
                    String from = (String) parts.get(0);
                    String fromName = null;
                    // Each hash match is confirmed with equals; the recognised codes are en, ja,
                    // ko and zh, with zh stored as "zh-CHS".
                    int hashCode = from.hashCode();
                    if (hashCode != 3241) {
                        if (hashCode != 3383) {
                            if (hashCode != 3428) {
                                if (hashCode == 3886 && from.equals("zh")) {
                                    this.fromCode = "zh-CHS";
                                    fromName = "中";
                                }
                            } else if (from.equals("ko")) {
                                this.fromCode = "ko";
                                fromName = "韩";
                            }
                        } else if (from.equals("ja")) {
                            this.fromCode = "ja";
                            fromName = "日";
                        }
                    } else if (from.equals("en")) {
                        this.fromCode = "en";
                        fromName = "英";
                    }
                    // An unrecognised source such as "fr" falls back to English; an unrecognised
                    // target falls back to Chinese below.
                    if (fromName == null) {
                        this.fromCode = "en";
                        fromName = "英";
                    }

                    this.fromLanguage = fromName;
                    String to = (String) parts.get(1);
                    String toName = null;
                    int hashCode2 = to.hashCode();
                    if (hashCode2 != 3241) {
                        if (hashCode2 != 3383) {
                            if (hashCode2 != 3428) {
                                if (hashCode2 == 3886 && to.equals("zh")) {
                                    this.toCode = "zh-CHS";
                                    toName = "中";
                                }
                            } else if (to.equals("ko")) {
                                this.toCode = "ko";
                                toName = "韩";
                            }
                        } else if (to.equals("ja")) {
                            this.toCode = "ja";
                            toName = "日";
                        }
                    } else if (to.equals("en")) {
                        this.toCode = "en";
                        toName = "英";
                    }
                    if (toName == null) {
                        this.toCode = "zh-CHS";
                        toName = "中";
                    }

                    this.toLanguage = toName;
                }
            }
        }

    public final void updateStatusText() {
        // Only in-progress rows under 100 percent get new text: progress 45 gives "翻译中45%", and
        // progress 0 gives "翻译中" with no number. All other rows keep the text setStatus chose.
        if (isInProgress() && this.progress < 100) {
            StringBuilder sb = new StringBuilder();
            sb.append("翻译中");
            sb.append(this.progress > 0 ? this.progress + "%" : "");
            this.statusText = sb.toString();
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
