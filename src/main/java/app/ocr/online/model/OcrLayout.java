/*
 * Holds the recognized lines of one layout, together with its layout type and rotation angle, and
 * converts each line's "x,y" corner strings into Point objects. When lines are set, setLines
 * measures the slope of the first edge of the first line and of the last line, then averages the
 * two values. OcrLine is the per-line record. It carries the source text, the translation, its
 * status, its language, an optional base64 image, and a visibility flag.
 */
package app.ocr.online.model;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class OcrLayout {

    /**
     * May be null; setLines accepts null and an empty list and skips the slope calculation for
     * both.
     */
    public List<OcrLine> lines;

    /**
     * A value of 1 marks a vertical layout, as read by isVertical.
     */
    public int layoutType;

    public int angle;

    /**
     * Each entry must look like "x,y" with plain integers: "12,40" becomes Point(12, 40). Values
     * after the second comma are ignored. An entry with no comma throws
     * ArrayIndexOutOfBoundsException. Spaces or non-integers throw NumberFormatException, because
     * Integer.valueOf does not trim. A null list throws NullPointerException.
     */
    @NonNull
    public final ArrayList<Point> parsePoints(List<String> points) {
        ArrayList<Point> pointList = new ArrayList<>(4);
        for (int i = 0; i < points.size(); i++) {
            String s = points.get(i);
            String[] values = s.split(",");
            int x = Integer.valueOf(values[0]);
            int y = Integer.valueOf(values[1]);
            Point point = new Point(x, y);
            pointList.add(point);
        }
        return pointList;
    }

    public int getAngle() {
        return angle;
    }

    public List<OcrLine> getLines() {
        return lines;
    }

    public boolean isVertical() {
        return layoutType == 1;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLines(List<OcrLine> lines) {
        this.lines = lines;
        float leftSum = 0;
        float rightSum = 0;
        // A line needs at least four points, a full quadrilateral, before its first edge is used;
        // with fewer points its slope stays 0.
        if (lines != null && lines.size() > 0) {
            ArrayList<Point> leftPoints = parsePoints(lines.get(0).getPoints());
            if (leftPoints.size() > 3) {
                Point leftStart = leftPoints.get(0);
                Point leftEnd = leftPoints.get(1);
                // Absolute slope of the edge from point 0 to point 1: points (0,0) and (10,2) give
                // 0.2. Equal x values make the float division yield Infinity, or NaN when y is
                // also equal.
                leftSum = Math.abs((1f * leftStart.y - leftEnd.y) / (1f * leftStart.x - leftEnd.x));
            }
            // With a single line, the same line is measured twice, so the average equals its own
            // slope.
            ArrayList<Point> rightPoints = parsePoints(lines.get(lines.size() - 1).getPoints());
            if (rightPoints.size() > 3) {
                Point rightStart = rightPoints.get(0);
                Point rightEnd = rightPoints.get(1);
                rightSum = Math.abs((1f * rightStart.y - rightEnd.y) / (1f * rightStart.x - rightEnd.x));
            }
        }
        // For example, slopes 0.1 and 0.3 average to 0.2, and a line with too few points
        // contributes 0 to the sum.
        double average = 1f * (leftSum + rightSum) / 2;
        if (average > 0.2) {
        } else if (average == 0.2) {
        } else {
        }
    }

    public void setNoteA(String note) {
    }

    public void setNoteB(String note) {
    }

    /**
     * The translation field starts as an empty string and visible starts as false, so a fresh line
     * has a non-null translation and is hidden.
     */
    public static class OcrLine {

        public String imageBase64;

        public int status;

        public String language;

        public String text;

        public String translation = "";

        /**
         * Corner strings in the "x,y" form that parsePoints expects.
         */
        public List<String> points;

        public boolean visible = false;

        @Nullable
        public String getImageBase64() {
            return imageBase64;
        }

        public String getText() {
            return text;
        }

        public List<String> getPoints() {
            return points;
        }

        public int getStatus() {
            return status;
        }

        public String getLanguage() {
            return language;
        }

        public String getTranslation() {
            return translation;
        }

        public boolean getVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setPoints(List<String> points) {
            this.points = points;
        }

        public void setDebugInfo(String info) {
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }
    }
}
