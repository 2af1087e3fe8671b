/*
 * Groups several OcrResultInfo lines into one block and derives block geometry, merged content and
 * merged translation from them. Max width, height and left edge are computed lazily and cached,
 * with -1 meaning not yet computed. reset clears these caches, and retainLines calls it after
 * dropping lines. Content is joined line by line with spacing that depends on the language and
 * with hyphen handling. Content and translation are built only while empty, so later line changes
 * do not alter them. Most geometry methods read lines.get(0), so they need a non-empty list.
 */
package app.graphic.ocr;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import app.ocr.layout.TextPatterns;
import app.graphics.util.PointUtils;

import com.evrovan.ocr.OcrDetect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextBlock extends OcrResultInfo {

    public List<OcrResultInfo> lines;
    public int maxWidth = -1;
    public int blockHeight = -1;
    public int minLeft = -1;
    public Rect blockBounds;
    public float angle = 0;

    public TextBlock() {
        lines = new ArrayList<>();
    }

    /**
     * The angle comes from the first line's top edge and is also stored in the angle field.
     * Because the rotation is pre-concatenated, points are first rotated about the origin by that
     * value in degrees and then moved to the block's scaled left edge and top.
     */
    public Matrix getTransformMatrix(float scale){
        OcrResultInfo firstLine = lines.get(0);
        angle = (float) PointUtils.angleBetween(firstLine.getTopLeft(), firstLine.getTopRight());
        Matrix matrix = new Matrix();
        matrix.postTranslate(getLeft() * scale, getTopLeft().y * scale);
        matrix.preRotate(angle);
        return matrix;
    }

    /**
     * Uses the first line's corner, unlike getLeft, which takes the minimum x over all lines.
     */
    @Override
    public Point getTopLeft() {
        return lines.get(0).getTopLeft();
    }

    public List<OcrResultInfo> getLines() {
        return lines;
    }

    /**
     * Starting from -1 yields the largest line width; for example, widths 120, 300 and 80 give
     * 300. An empty list leaves -1, so the value is recomputed on every call.
     */
    public int getMaxWidth() {
        if (maxWidth == -1) {
            for (TextContent line : lines) {
                maxWidth = Math.max(maxWidth, line.getTextWidth());
            }
        }
        return maxWidth;
    }

    /**
     * Takes the minimum top-left x across lines. It stays -1 when there are no lines.
     */
    public int getLeft() {
        if (minLeft == -1 && lines != null && lines.size() > 0) {
            minLeft = lines.get(0).getTopLeft().x;
            for (OcrResultInfo line : lines) {
                minLeft = Math.min(line.topLeft.x, minLeft);
            }
        }
        return minLeft;
    }

    public int getLineHeight() {
        return lines != null && lines.size() > 0 ? lines.get(0).getTextHeight() : 0;
    }

    /**
     * Subtracts the first line's top-left y from the last line's bottom-left y, which assumes the
     * lines are ordered top to bottom. For example, 100 and 260 give 160.
     */
    public int getBlockHeight() {
        if (blockHeight == -1) {
            blockHeight = lines.get(lines.size() - 1).getBottomLeft().y - lines.get(0).getTopLeft().y;
        }
        return blockHeight;
    }

    /**
     * Sums the clamped widths of all lines; the result is not cached.
     */
    public int getTotalWidth(){
        int width = 0;
        if (lines != null && lines.size() > 0){
            for (OcrResultInfo line : lines){
                width += line.getTextWidth();
            }
        }
        return width;
    }

    /**
     * Runs only while content is empty. It skips empty lines and strips one trailing newline. For
     * space-separated languages, or when a line ends in a letter, it drops a single trailing
     * hyphen (but not "--") from lines longer than two characters and appends a space. For
     * example, "Hello" and "world" in English give "Hello world ", while "你好" and "世界" in zh-CHS
     * give "你好世界".
     */
    public final void buildContent() {
        boolean sourceLanguageHasBlank = needsSpace();
        final StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(content)) {
            for (TextContent lineInfo : lines) {
                String lineContent = lineInfo.content;
                if (TextUtils.isEmpty(lineContent)) {
                    continue;
                }
                int lenght = lineContent.length();
                if (lineContent.endsWith("\n")) {
                    lineContent = lineContent.substring(0, lenght - 1);
                    lenght = lineContent.length();
                }
                //去掉结尾的"-":
                if (sourceLanguageHasBlank || TextPatterns.endsWithLetter.matcher(lineContent).find()) {//如果是字母结束,加个空格隔开.
                    if (lenght > 2 && lineContent.endsWith("-") && lineContent.charAt(lenght - 2) != '-') {
                        lineContent = lineContent.substring(0, lenght - 1);
                    }
                    lineContent += " ";
                }
                appendText(sb, lineContent);
            }
            content = sb.toString();
        }
    }

    public final boolean bothDigits(char first, char last) {
        return Character.isDigit(first) && Character.isDigit(last);
    }

    /**
     * Every source language other than zh-CHS and ja counts as separated by spaces.
     */
    public final boolean needsSpace() {
        return !"zh-CHS".equals(sourceLanguage) && !"ja".equals(sourceLanguage);
    }

    /**
     * When either side is empty, the line is appended as is. Two digits meeting at the join get a
     * space, so "12" plus "34" gives "12 34". A letter followed by '-' before a line that starts
     * with a letter loses the hyphen, so "inter-" plus "national" gives "international".
     */
    public final void appendText(StringBuilder sb, String lineContent) {
        if (sb == null || sb.length() <= 0 || lineContent == null || lineContent.length() <= 0) {
            if (sb != null && lineContent != null) {
                sb.append(lineContent);
            }
        } else {
            char last = sb.charAt(sb.length() - 1);
            char lineFirst = lineContent.charAt(0);

            boolean twoDigits = bothDigits(last, lineFirst);//判断是否都是数字，如果是两个数字,添加空格分开
            if (twoDigits) {
                lineContent = " " + lineContent;
            }
            //处理-换行的情况。
            if (sb.length() > 1 && Character.isAlphabetic(sb.charAt(sb.length() - 2))) {//判断倒数第二个字符是不是字母，如果是,上一个单词或句子没有结束
                //判断最后一个字符是不是'-'
                String lastStr = "" + last;
                //如果换行后的第一个是字符,则说明这个字母连着的.[-]换行后,中间不要加空格.且不需要加"-"
                if ("-".equals(lastStr) && Character.isAlphabetic(lineFirst)) {
                    sb.setLength(sb.length() - 1);
                }
            }
            sb.append(lineContent);
        }
    }

    /**
     * Clears only the geometry caches; content and translation stay as built.
     */
    public final void reset() {
        maxWidth = -1;
        blockHeight = -1;
        minLeft = -1;
        blockBounds = null;
    }

    /**
     * Languages are copied from the first line before content is built, because buildContent reads
     * sourceLanguage. An empty list, or a null first line, skips both steps.
     */
    public void setLines(List<OcrResultInfo> lines) {
        this.lines = lines;
        if (lines.size() > 0) {
            if (lines.get(0) != null) {
                setSourceLanguage(lines.get(0).getSourceLanguage());
                setTargetLanguage(lines.get(0).getTargetLanguage());
                buildContent();
            }
        }
    }

    @Override
    public int getColor() {
        return lines.get(0).getColor();
    }

    /**
     * Keeps lines whose id appears in the map, in their original order. Each kept line is
     * re-attached to the map entry's native record, so its coordinates follow the newer detection.
     * Then the caches are reset.
     */
    public void retainLines(Map<Integer, OcrResultInfo> lineIdWithInfo) {
        List<OcrResultInfo> retain = new ArrayList<>(lines.size());
        for (OcrResultInfo line : lines) {
            //抖动时已经删除的,不再绘制.
            OcrResultInfo retainLine = lineIdWithInfo.get(line.id);
            if (retainLine == null) {
                continue;
            }
            //剩下的
            retain.add(line);
            line.attachTextLine(retainLine.getTextLine());
        }
        this.lines = retain;
        reset();
    }

    @Override
    public String getContent() {
        // Content is built only when empty, so text built before retainLines stays in place after
        // lines are dropped.
        buildContent();
        return content;
    }

    /**
     * True only when the block has lines and every line has a native record with keep set; a
     * missing record counts as not kept.
     */
    @Override
    public boolean isLineKept(){
        List<OcrResultInfo> lines = getLines();
        if (lines == null || lines.size() == 0){
            return false;
        }
        boolean keep = true;
        for (OcrResultInfo line : lines){
            OcrDetect.TextLineNative textLine = line.getTextLine();
            if (textLine != null && textLine.keep){
                continue;
            }
            keep = false;
            break;
        }
        return keep;
    }
    @Override
    public String getTranslation2() {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(translation)) {
            for (TextContent content : lines) {
                sb.append(content.getTranslation2());
            }
            translation = sb.toString();
        }
        return translation;
    }

    @Override
    public Rect getBounds() {
        // The box is rebuilt when missing or when its height is 0 or below. It spans from the
        // first line's top-left by the max width and the block height.
        if (blockBounds == null || blockBounds.height() <= 0) {
            Point topLeft = getTopLeft();
            blockBounds = new Rect(topLeft.x, topLeft.y, topLeft.x + getMaxWidth(), topLeft.y + getBlockHeight());
        }
        return blockBounds;
    }
}
