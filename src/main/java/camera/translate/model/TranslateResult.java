/*
 * Holds one translation response: status code, id, picture reference, text direction and
 * translated lines, each with source and translated text, a four-point frame and, for dish names,
 * cleaned names plus image and thumbnail URLs. TranslateResultParser fills it through the setters;
 * readers use the getters or the public fields.
 */
package camera.translate.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class TranslateResult {
    /**
     * -999 is also what the parser stores when "success" is absent, so it means no status was
     * reported; 0 makes the parser skip the lines.
     */
    public int success = -999;
    public String id = "";
    public String pic = "";
    public int direction;
    /**
     * Null when the response reported success 0, had no "result" array, or was not valid JSON.
     */
    public List<TranslatedLine> result;

    public int getDirection() {
        return direction;
    }

    public String getId() {
        return id;
    }

    public List<TranslatedLine> getResult() {
        return result;
    }

    public String getPic() {
        return pic;
    }

    public int getSuccess() {
        return success;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setErrCode(int err_code) {
    }

    public void setFrom(String from) {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(List<TranslatedLine> result) {
        this.result = result;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTo(String to) {
    }

    /**
     * One recognised text line; the parser keeps only lines whose frame parsed into exactly four
     * points.
     */
    public static class TranslatedLine{
        public String transContent;
        public String content;
        public String cleanDishName;
        public String cleanDishTran;
        /**
         * Corner points in response order, one per "x,y" string; always four entries when set by
         * the parser.
         */
        public ArrayList<Point> frame;
        public ArrayList<String> dishUrls;
        /**
         * Non-empty whenever dishFlag is true; it may repeat a dish URL rather than hold a
         * distinct thumbnail.
         */
        public ArrayList<String> thumbnailUrls;
        public String from;
        public String to;
        /**
         * True only when dish_flag was true and dish_urls non-empty, which guarantees at least one
         * dish URL and one thumbnail.
         */
        public boolean dishFlag = false;

        public String getContent() {
            return content;
        }

        public String getCleanDishName() {
            return cleanDishName;
        }

        public ArrayList<String> getDishUrls() {
            return dishUrls;
        }

        public String getCleanDishTran() {
            return cleanDishTran;
        }

        public ArrayList<Point> getFrame() {
            return frame;
        }

        public String getFrom() {
            return from;
        }

        public ArrayList<String> getThumbnailUrls() {
            return thumbnailUrls;
        }

        public String getTo() {
            return to;
        }

        public String getTransContent() {
            return transContent;
        }

        public boolean getDishFlag() {
            return dishFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCleanDishName(String cleanDishName) {
            this.cleanDishName = cleanDishName;
        }

        public void setDishUrls(ArrayList<String> dishUrls) {
            this.dishUrls = dishUrls;
        }

        public void setCleanDishTran(String cleanDishTran) {
            this.cleanDishTran = cleanDishTran;
        }

        public void setFrame(ArrayList<Point> frame) {
            this.frame = frame;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setDishFlag(boolean dishFlag) {
            this.dishFlag = dishFlag;
        }

        public void setTextHeight(int textHeight) {
        }

        public void setThumbnailUrls(ArrayList<String> thumbnailUrls) {
            this.thumbnailUrls = thumbnailUrls;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setTransContent(String transContent) {
            this.transContent = transContent;
        }
    }
}
