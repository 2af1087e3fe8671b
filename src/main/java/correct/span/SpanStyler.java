/*
 * Singleton helpers for styling Spannable text and for handling the font tags in correction
 * strings. The set methods, setClickable and addCorner each add one span over the builder's
 * current length and return this, so calls chain, as in setTextSize(15, s).setBold(s). The tag
 * helpers share three patterns: tagRegex matches opening and closing tags separately, while
 * fontTagRegex and fontContentPattern match a whole tagged block, the latter capturing its inner
 * text; all use lazy quantifiers so adjacent blocks match one at a time.
 */
package correct.span;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import app.display.SystemUtils;

import com.evrovan.translator.app.SogouApplication;

import correction.model.CorrectInfo;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Span 样式设置与字体标签处理
 */
public final class SpanStyler {
    public static final SpanStyler instance = new SpanStyler();

    /**
     * Color constants parsed once at class load and exposed through getters.
     */
    public static final int bgColor = Color.parseColor("#EAF9F3");
    public static int lastColor = -1;
    public static final int grayColor = Color.parseColor("#C8C8C8");
    public static final int greenColor = Color.parseColor("#26C689");

    @NotNull
    public static final Regex tagRegex = new Regex("<font.*?>|</font>");
    @NotNull
    public static final Regex fontTagRegex = new Regex("<font.*?</font>");
    public static final Pattern fontContentPattern = Pattern.compile("<font.*?>(.*?)</font>");
    @NotNull
    public static final Pattern wordPattern = Pattern.compile("([a-zA-Z'-]+)|[\\u4e00-\\u9fa5]");
    @NotNull
    public static final Pattern englishWordPattern = Pattern.compile(".*([a-zA-Z])+.*");


    public int getGrayColor() {
        return grayColor;
    }

    public int getGreenColor() {
        return greenColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    @NotNull
    public Regex getFontTagRegex() {
        return fontTagRegex;
    }

    /**
     * 去掉 font 标签，标签内的内容以绿色显示
     *
     * @param polish 带标签的句子
     * @return 处理后的文本，无标签时原样返回
     */
    @NotNull
    public CharSequence highlightMarked(@NotNull String polish) {
        Intrinsics.checkParameterIsNotNull(polish, "polish");
        CharSequence finalStrings = polish;
        // Example: "a <font c>b</font> c" splits into "a " and " c" with captured content "b", and
        // is rebuilt as "a ", then "b" in greenColor, then " c".
        if (!TextUtils.isEmpty(polish) && fontTagRegex.containsMatchIn(polish)) {
            Iterable<String> strings = fontTagRegex.split(polish, 0);
            List<String> specialContentList = new ArrayList<>();
            Matcher fontContentMatcher = fontContentPattern.matcher(polish);
            while (fontContentMatcher.find()) {
                final String content = fontContentMatcher.group(1);
                if (content != null) {
                    specialContentList.add(content);
                }
            }
            int specialContentIndex = 0;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Each piece is followed by the next captured content, restoring the original order;
            // empty pieces from a tag at the start or end are skipped without shifting the
            // contents.
            for (String str : strings) {
                if (!Intrinsics.areEqual(str, "")) {
                    builder.append(str);
                }
                if (specialContentIndex >= 0 && specialContentIndex < specialContentList.size()) {
                    String text = specialContentList.get(specialContentIndex);
                    text = text != null ? text : "";
                    specialContentIndex++;
                    SpannableString spannableString = new SpannableString(text);
                    // The span is set on the content alone before appending, so the surrounding
                    // pieces get no color.
                    spannableString.setSpan(new ForegroundColorSpan(greenColor),
                            0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                }
            }
            finalStrings = builder;
        }
        return finalStrings;
    }

    /**
     * 对句子内容添加背景
     *
     * @param color   背景颜色
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setBackground(int color, @NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(color);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text later appended at the end or inserted at the start
        // is not covered, so the builder should be styled after its content is complete.
        builder.setSpan(backgroundSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置粗体
     *
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setBold(@NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置 整个句子块可点击,整个句子作为一个可点击块
     *
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @param listener 回调
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setClickable(@NotNull SpannableStringBuilder builder, @Nullable ClickableWordSpan.OnWordClickListener listener) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");

        // A new ClickableWordSpan per call; a null listener still makes the text clickable, but
        // clicks then do nothing.
        ClickableWordSpan span = new ClickableWordSpan(listener);
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 添加角标符号
     *
     * @param selected 设置选中状态
     * @param selectedIndex 修改原符号的 选中的索引
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler addCorner(boolean selected, int selectedIndex,
                                @NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        // Example: selectedIndex 0 yields " 1 ", so a builder holding "text" becomes " 1 " + " " +
        // "text", with the corner span covering only the first three characters.
        String content = " " + (selectedIndex + 1) + " ";
        SpannableString cornerWord = new SpannableString(content);
        CornerSpan cornerSpan = new CornerSpan(selected, cornerWord.toString(), null, 4, null);
        cornerWord.setSpan(cornerSpan, 0, cornerWord.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, cornerWord);
        // The separating space is inserted right after the corner, at its length, so it stays
        // outside the corner span.
        builder.insert(cornerWord.length(), " ");
        return this;
    }

    /**
     * 设置前景色，文本颜色
     *
     * @param color   设置的颜色
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setForeground(int color, @NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置文本字体大小
     *
     * @param textSize 字体大小
     * @param builder  CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setTextSize(int textSize, @NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        // AbsoluteSizeSpan(int) takes pixels, so textSize is passed through SystemUtils.dpToPx
        // with the application context first.
        int size = SystemUtils.dpToPx(SogouApplication.Companion.getContext(), textSize);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置 斜体样式
     *
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return 方便链式
     */
    @NotNull
    public SpanStyler setItalic(@NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 添加删除线
     *
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setStrikethrough(@NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 添加下滑线
     *
     * @param builder CharSequence 需要增加 Spannable 的 builder
     * @return SpanStyler
     */
    @NotNull
    public SpanStyler setUnderline(@NotNull SpannableStringBuilder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        UnderlineSpan span = new UnderlineSpan();
        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 是否含有 英文大小写
     *
     * @param str String
     * @return true 包含大小写字母
     */
    public boolean containsLetter(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        // find() with a pattern wrapped in .* is true as soon as any ASCII letter appears: "12a"
        // is true, while "12" and "学校" are false.
        return englishWordPattern.matcher(str).find();
    }

    /**
     * 统计词数
     *
     * @param content String
     * @return 词数
     */
    public int countWords(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        // Example: "don't stop-me 学校" finds "don't", "stop-me", "学" and "校", so 4; digits and
        // punctuation other than apostrophe and hyphen are not counted.
        Matcher matcher = wordPattern.matcher(content);
        int count = 0;
        while (matcher.find()) {
            ++count;
        }
        return count;
    }

    /**
     * 去掉 用词校正 标签
     *
     * @param markedQuery 标签句子
     * @return 已经去掉标签句子
     */
    @NotNull
    public String stripFontTags(@NotNull String markedQuery) {
        Intrinsics.checkParameterIsNotNull(markedQuery, "markedQuery");
        // An empty input returns an empty string without running the regex.
        return !TextUtils.isEmpty(markedQuery) ? tagRegex.replace(markedQuery, "") : "";
    }

    /**
     * 依次用修改后的词替换句子中的 font 标签
     *
     * @param markedQuery 标签句子
     * @param list        修改信息
     * @return 替换后的句子
     */
    @NotNull
    public String highlightWords(@NotNull String markedQuery, @NotNull List<CorrectInfo> list) {
        Intrinsics.checkParameterIsNotNull(markedQuery, "markedQuery");
        Intrinsics.checkParameterIsNotNull(list, "list");
        // With no corrections the tags are removed and the original words inside them are kept.
        if (list.isEmpty()) {
            return stripFontTags(markedQuery);
        }
        String query = markedQuery;
        // The pattern is the same as fontTagRegex, so the blocks replaced here are the same ones
        // CorrectResultBuilder splits on.
        Pattern pattern = Pattern.compile("<font.*?</font>");
        int index = 0;
        int size = list.size();
        while (index < size) {
            // 为防止带入字符，一般需要使用 quoteReplacement
            String str = Matcher.quoteReplacement(list.get(index++).getCorrectWord());
            Regex replacer = new Regex(pattern);
            query = replacer.replaceFirst(query, str);
        }

        return query;
    }

    public int getLastColor() {
        return lastColor;
    }

    @NotNull
    public Pattern getWordPattern() {
        return wordPattern;
    }
}
