package app.selection.popup;

import android.text.Layout;
import android.widget.TextView;

import java.text.BreakIterator;

/**
 * Maps touch points in a TextView to character offsets and word ranges.
 */
public class TextLayoutUtils {

    /**
     * @param x, y position in the text's content area (padding already taken off)
     * @return the character offset under the point, or -1 when there is no layout or the point
     * lies below the last line
     */
    public static int getOffsetAt(TextView textView, int x, int y) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return -1;
        }
        int scrolledY = y + textView.getScrollY();
        if (scrolledY > layout.getHeight()) {
            return -1;
        }
        int line = layout.getLineForVertical(scrolledY);
        return layout.getOffsetForHorizontal(line, x + textView.getScrollX());
    }

    /**
     * @param x, y position in view coordinates (as a touch event gives them)
     * @return {start, end} of the word under the point; a character that is no part of a word
     * (a Chinese character, a sign) gives a one-character range; null when nothing lies there
     */
    public static int[] getWordRange(int x, int y, TextView textView) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return null;
        }
        int offset = getOffsetAt(textView, Math.max(x - textView.getTotalPaddingLeft(), 0),
                Math.max(y - textView.getTotalPaddingTop(), 0));
        if (offset < 0) {
            return null;
        }
        if (offset >= text.length()) {
            offset = text.length() - 1;
        }
        String s = text.toString();
        if (!isWordChar(s.charAt(offset))) {
            return new int[]{offset, offset + 1};
        }
        BreakIterator iterator = BreakIterator.getWordInstance();
        iterator.setText(s);
        int end = iterator.following(offset);
        int start = iterator.previous();
        if (start == BreakIterator.DONE || end == BreakIterator.DONE) {
            return new int[]{offset, offset + 1};
        }
        return new int[]{start, end};
    }

    private static boolean isWordChar(char c) {
        return c < 0x2E80 && (Character.isLetterOrDigit(c) || c == '\'');
    }
}
