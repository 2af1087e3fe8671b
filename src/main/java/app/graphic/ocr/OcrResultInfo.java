/*
 * Models one detected text line: content, colour, background string and four corner coordinates,
 * kept in sync with a native OcrDetect text-line record. The constructors fill the fields and then
 * call attachTextLine, which splits the record's coordinates into corner Points, makes scaled
 * copies and writes content and colour back into the record. Several methods build a Matrix that
 * maps a width-by-height text rectangle onto the line's quadrilateral. They differ in the target:
 * raw coordinates times a scale, the scaledCoordinates copy, or the record's own
 * scaledCoordinates. Width and height are clamped to at least 1 wherever they feed a matrix.
 */
package app.graphic.ocr;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import ocr.graphic.OcrConfig;
import ocr.translate.Logger2;

import com.evrovan.ocr.OcrDetect;

import java.util.Arrays;

import org.json.JSONObject;

public class OcrResultInfo extends TextContent implements OcrDrawable, BackgroundInfo {
    /**
     * Holds the low 8 bits of the "keep" value from the line JSON.
     */
    public byte keepFlag;
    public int fontHeight;
    public int id;
    public Rect bounds;
    public int[] coordinates;//左上，右上，右下，左下 的文本行的区域坐标。
    /**
     * getScaledMatrix reuses this object, while getDrawMatrix replaces it with a new one.
     */
    public Matrix matrix = null;
    public Matrix expandedMatrix = null;
    public Point topLeft;
    public Point topRight;
    public Point bottomRight;
    public Point bottomLeft;
    public OcrDetect.TextLineNative textLine;
    public int color = Color.WHITE;
    /**
     * This copy is made by syncScaledCoordinates and read by getDrawMatrix.
     */
    public int[] scaledCoordinates;
    public String background;

    public int height;
    public int width;
    /**
     * A value of -1 marks a channel that has not been parsed yet; parseColor decodes again only
     * while some channel is 0 or below.
     */
    public int red = -1;
    public int green = -1;
    public int blue = -1;
    public int offset = 0;

    public OcrResultInfo() {
    }
    public OcrResultInfo(int imageWidth, int imageHeight, OcrDetect.TextLineNative line, JSONObject lineJson) {
        lineJson.optInt("success");
        // The int is cast to byte, so only its low 8 bits are kept.
        this.keepFlag = (byte) lineJson.optInt("keep");
        this.fontHeight = lineJson.optInt("text_height");
        setContent(lineJson.optString("content"));
        background = lineJson.optString("background");
        // The colour is parsed before attachTextLine so that the rgb array copied into the native
        // record holds the decoded channels rather than -1.
        parseColor(lineJson.optString("color"));
        attachTextLine(line);
        // Width and height are set to the image size here, so the text rectangle used by the
        // matrices spans the whole image.
        setWidth(imageWidth);
        setHeight(imageHeight);
    }

    /**
     * An empty or null string gives white. Otherwise the Base64 bytes are decoded only while some
     * channel is 0 or below. The first call, with all channels at -1, always decodes. After a
     * decode to (10,20,30), later calls change nothing; after (0,20,30), the next call decodes
     * again. The decoded array needs at least three bytes.
     */
    public void parseColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            Log.e("OcrResultInfos", "initParseText: color string is empty!");
            red = 255;
            green = 255;
            blue = 255;
            color = Color.rgb(255, 255, 255);
            return;
        }

        if ((red <= 0 || green <= 0 || blue <= 0) && colorStr != null) {
            byte[] colorArray = Base64.decode(colorStr, Base64.DEFAULT);
            // The mask turns Java's signed byte into 0..255; for example byte -1 becomes 255.
            red = colorArray[0] & 0xFF;
            green = colorArray[1] & 0xFF;
            blue = colorArray[2] & 0xFF;
            color = Color.rgb(red, green, blue);
        }
    }

    /**
     * The record must be non-null and carry eight coordinates. The coordinates field then refers
     * to the same array as the record, so an edit to either shows in both, while the scaled copies
     * stay independent.
     */
    public void attachTextLine(OcrDetect.TextLineNative textLine) {
        this.textLine = textLine;
        textLine.content = getContent();
        textLine.rgb = new int[]{red, green, blue};
        setCoordinates(textLine.coordinates);
        coordinates = textLine.coordinates;
        setId(textLine.id);
        syncScaledCoordinates();
    }

    public OcrDetect.TextLineNative getTextLine() {
        return textLine;
    }

    public void setCoordinates(int[] coordinates) {
        topLeft = new Point(coordinates[0], coordinates[1]);
        topRight = new Point(coordinates[2], coordinates[3]);
        bottomRight = new Point(coordinates[4], coordinates[5]);
        bottomLeft = new Point(coordinates[6], coordinates[7]);
    }

    /**
     * A line counts as stable when both arrays have the same length and each coordinate moved by
     * no more than OcrConfig.getRetryLimit(). For example, with a limit of 5, deltas of 3 and 6
     * return false at the second index.
     */
    public boolean isStable(OcrDetect.TextLineNative textLine) {
        if (textLine.coordinates.length != coordinates.length) {
            return false;
        }
        for (int i = 0; i < coordinates.length; i++) {
            int abs = Math.abs(coordinates[i] - textLine.coordinates[i]);
            Logger2.logError("GraphicShake", "Shake index: " + i + " shake delta: " + abs);
            if (abs > OcrConfig.getRetryLimit()) {
                return false;
            }
        }
        return true;
    }

    public boolean isLineKept() {
        return textLine.keep;
    }

    /**
     * True when any coordinate is non-zero. A null array, or the all-zero array that parsing an
     * empty frame yields, is invalid.
     */
    public boolean isValid() {
        boolean valid = false;
        if (coordinates != null) {
            for (int coordinate : coordinates) {
                if (coordinate != 0) {
                    valid = true;
                    break;
                }
            }
        }
        Logger2.logTrace("OcrResultInfos", "OcrResultInfo is valid: " + valid);
        return valid;
    }

    @Override
    public int getHeight() {
        return getTextHeight();
    }

    @Override
    public int getWidth() {
        return getTextWidth();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Copies content from the native record back into this object, the opposite direction to
     * setContent.
     */
    public void syncContent() {
        if (textLine != null && textLine.content != null) {
            this.content = textLine.content;
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getBackground() {
        return background;
    }

    @Override
    public String getTranslation() {
        return getTranslation2();
    }

    @Override
    public int getBackgroundHeight() {
        return getTextHeight();
    }

    @Override
    public int getBackgroundWidth() {
        return getTextWidth();
    }


    @Override
    public float getFontHeight() {
        return fontHeight;
    }

    /**
     * The same Matrix instance is reused, so a Matrix returned earlier is overwritten by the next
     * call. For example, width 200, height 40, coordinates (10,10,210,10,210,50,10,50) and scale
     * 0.5 map the rectangle onto (5,5,105,5,105,25,5,25).
     */
    @Override
    public Matrix getScaledMatrix(float scale) {
        int textWidth = getTextWidth();
        float textHeight = getTextHeight();

        if (matrix == null) {
            matrix = new Matrix();
        }
        // 文字本身的尺寸
        float[] originPoints = new float[8];
        originPoints[0] = 0;
        originPoints[1] = 0;
        originPoints[2] = textWidth;
        originPoints[3] = 0;
        originPoints[4] = textWidth;
        originPoints[5] = textHeight;
        originPoints[6] = 0;
        originPoints[7] = textHeight;
        // 最后变成图片上的尺寸
        float[] targetPoints = new float[8];
        targetPoints[0] = coordinates[0] * scale;
        targetPoints[1] = coordinates[1] * scale;
        targetPoints[2] = coordinates[2] * scale;
        targetPoints[3] = coordinates[3] * scale;
        targetPoints[4] = coordinates[4] * scale;
        targetPoints[5] = coordinates[5] * scale;
        targetPoints[6] = coordinates[6] * scale;
        targetPoints[7] = coordinates[7] * scale;
        //布局中的坐标(左上，右上，右下，左下)
        // 注意：上面原始坐标系为：图片上的尺寸，左上右上右下左下
        matrix.setPolyToPoly(originPoints, 0, targetPoints, 0, 4);
        return matrix;
    }

    public int getTextHeight() {
        // An unset or zero height counts as 1, so the source rectangle handed to setPolyToPoly
        // never collapses.
        return height > 0 ? height : 1;
    }

    @Override
    public int getTextWidth() {
        return width > 0 ? width : 1;
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        if (textLine != null) {
            textLine.content = getContent();
        }
    }

    public final void syncScaledCoordinates() {
        // Two separate copies are made, so neither the object's nor the record's scaled array
        // shares storage with coordinates.
        scaledCoordinates = Arrays.copyOf(coordinates, coordinates.length);
        textLine.scaledCoordinates = Arrays.copyOf(coordinates, coordinates.length);
    }

    /**
     * Gives the same scaled corners that getScaledMatrix targets, as plain floats without building
     * a matrix.
     */
    public float[] getScaledCoordinates(float scale){
        float[] coordinates = new float[8];

        coordinates[0] = this.coordinates[0] * scale;
        coordinates[1] = this.coordinates[1] * scale;

        coordinates[2] = this.coordinates[2] * scale;
        coordinates[3] = this.coordinates[3] * scale;

        coordinates[4] = this.coordinates[4] * scale;
        coordinates[5] = this.coordinates[5] * scale;

        coordinates[6] = this.coordinates[6] * scale;
        coordinates[7] = this.coordinates[7] * scale;
        return coordinates;
    }

    /**
     * Maps onto scaledCoordinates without scaling and stores a new Matrix in the matrix field.
     * scaledCoordinates must have been set by attachTextLine first.
     */
    public Matrix getDrawMatrix() {
        int textWidth = getTextWidth();
        float textHeight = getTextHeight();
        //文字本身的尺寸
        float[] pointsF = new float[]{0, 0, textWidth, 0, textWidth, textHeight, 0, textHeight};
        //最后变成图片上的尺寸
        float[] targetPoints = new float[8];
        targetPoints[0] = scaledCoordinates[0];
        targetPoints[1] = scaledCoordinates[1];
        targetPoints[2] = scaledCoordinates[2];
        targetPoints[3] = scaledCoordinates[3];
        targetPoints[4] = scaledCoordinates[4];
        targetPoints[5] = scaledCoordinates[5];
        targetPoints[6] = scaledCoordinates[6];
        targetPoints[7] = scaledCoordinates[7];
        Logger2.logTrace("OcrResultInfos", "Normal Draw: " + Arrays.toString(targetPoints));
        //布局中的坐标(左上，右上，右下，左下)
        //注意：上面原始坐标系为：图片上的尺寸，左上右上右下左下
        matrix = new Matrix();
        matrix.setPolyToPoly(pointsF, 0, targetPoints, 0, 4);
        return matrix;
    }

    /**
     * Reads the native record's scaledCoordinates. When they are null, the target equals the
     * source, so the result is an identity mapping.
     */
    public Matrix getExpandMatrix() {
        int textWidth = getTextWidth();
        float textHeight = getTextHeight();
        //文字本身的尺寸
        float[] pointsF = new float[]{0, 0, textWidth, 0, textWidth, textHeight, 0, textHeight};
        int[] scaledCoordinates = textLine.scaledCoordinates;
        //最后变成图片上的尺寸
        float[] targetPoints;
        if (scaledCoordinates == null){
            targetPoints = pointsF;
        }else {
            targetPoints = new float[8];
            targetPoints[0] = scaledCoordinates[0];
            targetPoints[1] = scaledCoordinates[1];
            targetPoints[2] = scaledCoordinates[2];
            targetPoints[3] = scaledCoordinates[3];
            targetPoints[4] = scaledCoordinates[4];
            targetPoints[5] = scaledCoordinates[5];
            targetPoints[6] = scaledCoordinates[6];
            targetPoints[7] = scaledCoordinates[7];
        }
        Logger2.logTrace("OcrResultInfos", "Expand Draw: " + Arrays.toString(targetPoints));
        //布局中的坐标(左上，右上，右下，左下)
        //注意：上面原始坐标系为：图片上的尺寸，左上右上右下左下
        expandedMatrix = new Matrix();
        expandedMatrix.setPolyToPoly(pointsF, 0, targetPoints, 0, 4);

        return expandedMatrix;
    }


    /**
     * The bounds are the axis-aligned box from topLeft to bottomRight only; the other two corners
     * are ignored. They are computed once and kept after later attachTextLine calls.
     */
    public Rect getBounds() {
        if (bounds == null) {
            bounds = new Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        }
        return bounds;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        // Bounds are appended only when all four corners exist, since getBounds dereferences
        // topLeft and bottomRight.
        if (topLeft != null && bottomLeft != null && bottomRight != null && topRight != null) {
            builder.append(" ;");
            builder.append(getBounds().toString());
        }
        return builder.toString();
    }
}
