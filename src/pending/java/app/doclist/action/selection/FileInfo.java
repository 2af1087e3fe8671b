package app.doclist.action.selection;

import org.jetbrains.annotations.NotNull;

/**
 * Answer of the comparison-document request: a result code and the bilingual (contrast) file
 * addresses. The addresses are only meaningful when code is 0.
 */
public final class FileInfo {
    public int code;
    @NotNull
    public final Urls urls = new Urls();

    public int code() {
        return code;
    }

    @NotNull
    public Urls urls() {
        return urls;
    }

    /**
     * Download addresses of the contrast document; empty when the server sent none.
     */
    public static final class Urls {
        @NotNull
        public String wordUrl = "";
        @NotNull
        public String pdfUrl = "";

        @NotNull
        public String wordUrl() {
            return wordUrl;
        }

        @NotNull
        public String pdfUrl() {
            return pdfUrl;
        }
    }
}
