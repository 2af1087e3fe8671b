/*
 * Builds a StaticLayout for the text at the given width, using the height as the text size. It
 * then returns the first non-null result from the fitters, tried in list order, or null when none
 * of them fits.
 */
package app.ocr.draw;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import text.fit.ShrinkTextLayoutFitter;
import text.fit.SpacedTextLayoutFitter;
import text.fit.TextLayoutFitter;

import java.util.ArrayList;
import java.util.List;

public class LayoutFactory {

    /**
     * Static and shared by every factory; the spaced fitter is tried before the shrinking one.
     */
    public final static List<TextLayoutFitter> processors = new ArrayList<TextLayoutFitter>(4);
    static{
        processors.add(new SpacedTextLayoutFitter());
        processors.add(new ShrinkTextLayoutFitter());
    }

    public Layout createLayout(TextPaint textPaint, String text, int width, float height) {
        textPaint.setTextSize(height);
        Layout layout = new StaticLayout(text,
                textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0f,
                false);

        for(int i=0; i< processors.size(); i++){
            Layout fittedLayout = processors.get(i).fitLayout(layout, textPaint, text, width, height);
            if(fittedLayout !=null){
                return fittedLayout;
            }
        }

        return null;
    }
}
