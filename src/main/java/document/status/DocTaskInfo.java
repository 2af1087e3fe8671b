/*
 * Mutable holder for one document task's state. DocStatusConverter fills it from the response, and
 * QueryDocStatusManager stamps completeTime when the task leaves TRANSLATING. Fields not present
 * in a response keep the defaults declared here.
 */
package document.status;

public class DocTaskInfo {
    public int pagesCount;
    public long charsCount;
    /**
     * Milliseconds since the epoch, set only when the manager records the task as finished;
     * otherwise it stays 0.
     */
    public long completeTime;
    public String exceedType;
    public String fileId = "";
    public float percentage = 0.0f;
    public boolean preview = false;
    public int previewImageSize = 0;
    public int previewJsonSize = 0;
    public int originalImageSize = 0;
    public int statusCode;
    public TranslateStatus status = TranslateStatus.TRANSLATING;
    public boolean docxAvailable = false;
    public boolean pdfAvailable = false;

    public enum TranslateStatus {
        TRANSLATING,
        TRANSLATE_FAIL,
        TRANSLATE_SUCCESS,
        TRANSLATE_BEYOND_LIMIT,
        FILE_CANNOT_RESOLVE;
    }

    public DocTaskInfo() {
        this.exceedType = "";
    }
}
