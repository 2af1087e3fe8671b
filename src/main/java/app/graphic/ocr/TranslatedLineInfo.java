/*
 * Builds an OcrResultInfo from one OcrLayout line of an online response and creates its own native
 * text-line record with the given id. Coordinates come from the line's "x,y" point strings. Width
 * is top-right x minus top-left x, and height is bottom-right y minus top-left y; corners
 * (10,20),(110,20),(110,60),(10,60) give 100 by 40. Content and colour are set before
 * attachTextLine, which copies them into the record.
 */
package app.graphic.ocr;

import android.graphics.Color;

import androidx.annotation.NonNull;

import app.ocr.online.model.OcrLayout;

import com.evrovan.ocr.OcrDetect;

import java.util.List;

public class TranslatedLineInfo extends OcrResultInfo {

    public TranslatedLineInfo(int id, OcrLayout.OcrLine line) {
        this.keepFlag = 1;
        this.fontHeight = line.getStatus();
        setContent(line.getText());
        setTranslation(line.getTranslation());
        this.background = line.getImageBase64();
        parseColor(line.getLanguage());
        OcrDetect.TextLineNative textLine = new OcrDetect.TextLineNative();
        textLine.id = id;
        List<String> points = line.getPoints();
        int[] coordinates = parseCoordinates(points);
        textLine.coordinates = coordinates;
        int width = textLine.coordinates[2] - textLine.coordinates[0];
        textLine.width = width;
        int height = textLine.coordinates[5] - textLine.coordinates[1];
        textLine.height = height;
        // The keep flag comes from getVisible, which the parser fills from is_center_layout.
        setKeep(line.getVisible());
        attachTextLine(textLine);
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void parseColor(String colorStr) {
        // The values are read in b,g,r order, so "0,0,255" yields red. The string needs three
        // comma-separated integers.
        String[] colorArray = colorStr.split(",");
        blue = Integer.parseInt(colorArray[0]);
        green = Integer.parseInt(colorArray[1]);
        red = Integer.parseInt(colorArray[2]);
        color = Color.rgb(red, green, blue);
    }

    @NonNull
    public final int[] parseCoordinates(List<String> frame) {
        int[] points = new int[8];
        for (int i = 0; i < frame.size(); i++) {
            int x, y;
            String point = frame.get(i);
            String[] split = point.split(",");
            x = Integer.parseInt(split[0]);
            y = Integer.parseInt(split[1]);
            points[2 * i] = x; //2*i
            points[2 * i + 1] = y;//2*i+1
        }
        return points;
    }

}
