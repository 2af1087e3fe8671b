/*
 * Holds a set of English and full-width Chinese punctuation strings and trims them from both ends
 * of a text. It also has two small helpers, one for the distance between points and one for
 * rotating a bitmap. The static block groups the punctuation by string length in punctuationMap.
 * stripPunctuation walks those lengths from longest to shortest, so a two-character mark is
 * matched before a single character. The map is built once when the class loads and is only read
 * afterwards.
 */
package app.dict.popup;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PunctuationUtils {

    public static final PunctuationUtils INSTANCE = new PunctuationUtils();

    @NotNull
    public static final HashSet<String> PUNCTUATION;
    @NotNull
    public static final HashMap<Integer, HashSet<String>> punctuationMap;

    static {
        PUNCTUATION = new HashSet<>();
        PUNCTUATION.add(",");
        PUNCTUATION.add(".");
        PUNCTUATION.add("!");
        PUNCTUATION.add("?");
        PUNCTUATION.add("\"");
        PUNCTUATION.add("\"");
        PUNCTUATION.add(";");
        PUNCTUATION.add(":");
        PUNCTUATION.add("(");
        PUNCTUATION.add(")");
        PUNCTUATION.add("/");
        PUNCTUATION.add("-");
        PUNCTUATION.add("'");
        PUNCTUATION.add("，");
        PUNCTUATION.add("。");
        PUNCTUATION.add("！");
        PUNCTUATION.add("？");
        PUNCTUATION.add("“");
        PUNCTUATION.add("”");
        PUNCTUATION.add("；");
        PUNCTUATION.add("：");
        PUNCTUATION.add("（");
        PUNCTUATION.add("）");
        PUNCTUATION.add("、");
        PUNCTUATION.add("——");
        PUNCTUATION.add("‘");
        PUNCTUATION.add("’");
        punctuationMap = new HashMap<>();
        Iterator<String> size = PUNCTUATION.iterator();
        while (size.hasNext()) {
            String item = size.next();
            int k = item.length();
            HashSet<String> list = punctuationMap.get(k);
            // Creates the bucket for a length the first time that length appears, so the next get
            // always finds it.
            if (list == null) {
                punctuationMap.put(k, new HashSet<>());
            }
            HashSet<String> set = punctuationMap.get(k);
            if (set != null) {
                set.add(item);
            }
        }
    }

    public final float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Euclidean distance; the points (0,0) and (3,4) give 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @NotNull
    public final Bitmap rotateBitmap(@NotNull Bitmap bitmap, float rotateDegree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix tempMatrix = new Matrix();
        // Rotates about the bitmap's centre. createBitmap sizes its output to the rotated bounds,
        // so at 90 degrees a 100x50 bitmap becomes 50x100.
        tempMatrix.setRotate(rotateDegree, (float) w / (float) 2, (float) h / (float) 2);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, tempMatrix, false);
    }

    @NotNull
    public final String stripPunctuation(@NotNull String content) {
        // Works on a copy and never changes the input. An empty input is returned as an empty
        // result.
        String output = new String(content.toCharArray());
        if (content.length() > 0) {
            Collection<Integer> keys = punctuationMap.keySet();
            boolean ret = false;
            if (!keys.isEmpty()) {

                List<Integer> listKeys = new ArrayList<>(keys);
                // Sorting the lengths in descending order tries the two-character double dash
                // before any one-character mark.
                Collections.sort(listKeys, DescendingIntComparator.INSTANCE);
                // Strips punctuation from both ends, longest first, and repeats while the flag is set.
                do {
                    int size = listKeys.size();
                    boolean changed = false;

                    for (int i = 0; i < size; ++i) {
                        int len = listKeys.get(i);
                        // The strict less-than always keeps at least one character: a lone "!" is
                        // returned unchanged, and "!!" is cut to "!".
                        if (len < output.length()) {
                            String prefix = output.substring(0, len);
                            HashSet<String> prefixSet = punctuationMap.get(listKeys.get(i));
                            if (prefixSet != null && prefixSet.contains(prefix)) {
                                output = output.substring(len, output.length());
                                ret = true;
                                changed = true;
                            } else {
                                ret = false;
                            }
                        } else {
                            ret = false;
                        }
                        if (len < output.length()) {
                            String suffix = output.substring(output.length() - len, output.length());
                            HashSet<String> suffixSet = punctuationMap.get(listKeys.get(i));
                            if (suffixSet != null && suffixSet.contains(suffix)) {
                                output = output.substring(0, output.length() - len);
                                ret = true;
                                changed = true;
                            }
                        }
                    }
                    // Another pass runs whenever this pass cut anything, because removing one mark
                    // can expose the next. "(hi!)" loses the brackets in the first pass, loses "!"
                    // in the second, and the third pass ends the loop with "hi".
                    ret = changed;
                } while (ret);
            }
        }
        return output;
    }
}
