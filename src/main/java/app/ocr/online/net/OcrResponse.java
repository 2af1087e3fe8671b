/*
 * Carries one parsed service reply: the raw JSON body, the base64 picture, the success flag, and
 * the recognized lines. Each line holds its source text, its translated text and its frame
 * strings. Of the setters called by the parser, only json, picture, success and lines store a
 * value.
 */
package app.ocr.online.net;

import java.util.List;

public class OcrResponse {

    public List<ResponseLine> lines;

    public String picture;

    /**
     * Starts as an empty string, so getJson returns "" until setJson is called.
     */
    public String json = "";

    /**
     * A value of 0 is treated as failure by processBitmapResponse, which then reports errorCode.
     */
    public int success;

    /**
     * None of this class's setters changes this value, so a failed response reports 5 unless the
     * field is assigned directly.
     */
    public int errorCode = 5;

    public int getErrorCode() {
        return errorCode;
    }

    public String getJson() {
        return json;
    }

    public List<ResponseLine> getLines() {
        return lines;
    }

    public String getPicture() {
        return picture;
    }

    public int getSuccess() {
        return success;
    }

    public void setDirection(int direction) {
    }

    public void setFrom(String from) {
    }

    public void setId(String id) {
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLines(List<ResponseLine> lines) {
        this.lines = lines;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTo(String to) {
    }

    public static class ResponseLine {

        public String content;

        public String transContent;

        /**
         * Strings taken one by one from the JSON frame array through String.valueOf.
         */
        public List<String> frame;


        public String getContent() {
            return content;
        }

        public String getTransContent() {
            return transContent;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrame(List<String> frame) {
            this.frame = frame;
        }

        public void setTextHeight(int textHeight) {
        }

        public void setTransContent(String transContent) {
            this.transContent = transContent;
        }

    }
}
