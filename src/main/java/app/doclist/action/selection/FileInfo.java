/*
 * Immutable result holder whose constructors replace each null text with an empty string and a
 * null Urls with two empty addresses, so message(), urls(), wordUrl() and pdfUrl() never return
 * null.
 */
package app.doclist.action.selection;

/**
 * Answer of the comparison-document request (TranslateApi.fetchFileInfo): a code (0 = success)
 * and the download addresses of the bilingual Word and PDF files.
 */
public final class FileInfo {

    public static final class Urls {
        private final String wordUrl;
        private final String pdfUrl;

        public Urls(String wordUrl, String pdfUrl) {
            this.wordUrl = wordUrl == null ? "" : wordUrl;
            this.pdfUrl = pdfUrl == null ? "" : pdfUrl;
        }

        public String wordUrl() {
            return wordUrl;
        }

        public String pdfUrl() {
            return pdfUrl;
        }
    }

    private final int code;
    private final String message;
    private final Urls urls;

    public FileInfo(int code, String message, Urls urls) {
        this.code = code;
        this.message = message == null ? "" : message;
        // FileInfoConverter passes null urls when the answer has no data object, and this default
        // keeps urls().wordUrl() safe to call then.
        this.urls = urls == null ? new Urls("", "") : urls;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Urls urls() {
        return urls;
    }
}
