/*
 * Carries the result code of an OCR upload response; the code stays -1 unless a parser calls
 * setCode.
 */
package camera.translate.model;

public class OcrResponse {
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(OcrImageInfo data) {
    }

    public void setMessage(String message) {
    }

    public int code = -1;

    public static class OcrImageInfo{
        public void setOcrImageId(String ocrImageId) {
        }

        public void setType(String type) {
        }
    }
}
