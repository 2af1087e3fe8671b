/*
 * Shows text in a TextView with each rare-word placeholder "((code))" covered by an icon loaded
 * through Glide. setRarelyWords supplies the words, and setEnabled chooses between plain text and
 * highlight. A static weak map keeps the newest builder for each TextView, so icon loads finishing
 * after newer text has been set are ignored. Icon size comes from the view's measured line height.
 */
package g.l.p.rarewords;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.RarelyWord;

import app.ui.BitmapUtils;
import app.ui.CenteredImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 偏僻字高亮类
 */
public class RarelyWordHighlighter {
    /**
     * setRarelyWords refills this list in place. Each entry supplies a placeholder code and an
     * icon path.
     */
    public List<RarelyWord> rarelyWords = new ArrayList<>();
    public boolean enabled;//是否开启偏僻字高亮
    /**
     * Shared by all instances and compared by identity in the load callbacks. Weak keys let a
     * TextView drop out once nothing else references it.
     */
    private static final Map<TextView, SpannableStringBuilder> latestTexts = new WeakHashMap<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHighlightedText(final TextView textView, CharSequence text, final Activity activity) {
        if (enabled) {
            highlight(textView, new SpannableStringBuilder(text), activity);
        } else {
            // Removing the entry makes any pending icon load for this view see a mismatch and
            // leave the plain text alone.
            latestTexts.remove(textView);
            textView.setText(text);
        }
    }

    public final void highlight(final TextView textView, final SpannableStringBuilder stringBuilder, final Activity activity) {
        final WeakReference<Activity> weakReferenceActivity = new WeakReference<Activity>(activity);
        // Registered before any load starts, so a later call with a new builder turns older
        // callbacks into no-ops.
        latestTexts.put(textView, stringBuilder);
        for (int i = 0; i < rarelyWords.size(); i++) {
            final RarelyWord rarelyWord = rarelyWords.get(i);
            // For code "AB1" the placeholder is "((AB1))". Spans never change the text, so the
            // indexes match the original characters.
            final String placeholder = "((" + rarelyWord.getRarelyWordCode() + "))";
            String text = stringBuilder.toString();
            final List<Integer> indexes = indexesOf(text, placeholder);
            if (indexes.size() > 0) {
                // 只有当 ICON 在文本中存在时才进行替换
                Activity currentActivity = weakReferenceActivity.get();
                // Once the activity is gone, the text is shown as it is and the remaining words
                // are skipped.
                if (currentActivity == null) {
                    textView.setText(stringBuilder);
                    return;
                }
                // 加载偏僻字图标
                Glide.with(currentActivity)
                        .as(PictureDrawable.class)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .load("http:" + rarelyWord.getPath())
                        .into(new SimpleTarget<PictureDrawable>() {
                            @Override
                            public void onResourceReady(PictureDrawable resource, Transition<? super PictureDrawable> transition) {
                                if (latestTexts.get(textView) != stringBuilder) {
                                    return;
                                }
                                int lineHeight = lineHeightOf(RarelyWordHighlighter.this, textView);
                                // 获取图标高度
                                int height = lineHeight * 3;
                                float ratio = resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                                int width;
                                if (placeholder.contains("GACF1")) {
                                    // 特殊处理GACF1
                                    width = (int) (height / ratio);
                                } else {
                                    width = height;
                                }
                                // 根据设置的偏僻字的高度缩放ICON
                                Drawable d = BitmapUtils.scaleDrawable(resource, width, height);
                                int drawableWidth = d.getIntrinsicWidth();
                                int drawableHeight = d.getIntrinsicHeight();
                                d.setBounds(0, 0, drawableWidth, drawableHeight);
                                int length = placeholder.length();
                                for (int i = 0; i < indexes.size(); i++) {
                                    int index = indexes.get(i);
                                    // One span per occurrence covers the whole placeholder, so the
                                    // image replaces those characters on screen.
                                    CenteredImageSpan drawableSpan = new CenteredImageSpan(d, -100, 1.5f);
                                    stringBuilder.setSpan(drawableSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                textView.setText(stringBuilder);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed load still shows the text, without that icon, if this
                                // text is still the latest.
                                if (latestTexts.get(textView) != stringBuilder) {
                                    return;
                                }
                                textView.setText(stringBuilder);
                            }
                        });
            } else {
                // 如果 ICON 在文本中不存在时直接展示
                textView.setText(stringBuilder);
            }
        }
    }

    public static int lineHeightOf(RarelyWordHighlighter rarelyWordHighlighter, TextView textView) {
        return rarelyWordHighlighter.measureLineHeight(textView);
    }

    /**
     * Uses a new Paint with only the view's text size. For example, top -30.2 and descent 8 give
     * ceil(38.2) + 2 = 41.
     */
    public final int measureLineHeight(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int lineHeight = (int)(Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
        return lineHeight;
    }

    public final List<Integer> indexesOf(String text, String placeholder) {
        int index = text.indexOf(placeholder);
        List<Integer> indexes = new ArrayList<>();
        while (index != -1) {
            indexes.add(index);
            // The search resumes one character after each match. For example, "((A))((A))" yields
            // [0, 5].
            index = text.indexOf(placeholder, index + 1);
        }
        return indexes;
    }

    public void setRarelyWords(List<RarelyWord> rarelyWords) {
        // Entries are copied into this instance's own list, so later changes to the caller's list
        // have no effect.
        this.rarelyWords.clear();
        this.rarelyWords.addAll(rarelyWords);
    }

}
