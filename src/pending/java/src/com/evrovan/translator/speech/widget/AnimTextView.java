/*
 * Lays text out one character at a time, giving each character its own position and alpha, and
 * paints those characters itself so that characters new on the last line can fade in. setTextAnim
 * splits the text into beans in setItemPos. It then either centers the last line (lessThenMaxLine)
 * or packs everything right-aligned from the bottom line upward and trims the front behind an
 * ellipsis (overMaxLine). Before the list is rebuilt, getLastLine copies out the old last line,
 * and comparing it with the new last line decides what fades. Layout needs the width and line
 * count from onSizeChanged, so text set earlier is held and replayed once a size arrives.
 */
package com.evrovan.translator.speech.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import androidx.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.a.c;
import com.nineoldandroids.a.n;
import com.evrovan.translator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最后一行新增文字渐显的 TextView
 */
public class AnimTextView extends TextView {

    /**
     * When overMaxLine packing would move to a line number below this, the text is cut and an
     * ellipsis is shown instead.
     */
    public static final int LINE_NUM_MIN = 1;
    //上一次文字最后一行的元素集合
    private List<AnimTextBean> lastLineList;
    //新添加的最后一行元素
    private List<AnimTextBean> newLastLineList;
    //要发生位移的元素集合
    private List<AnimTextBean> moveTextBeanList;
    //刚添加的个体的渐显, 同一批数据添加
    private List<AnimTextBean> alphaTextBeanList;
    //渐显动画
    private c animatorSet;
    /**
     * All character beans currently laid out, in text order; onDraw paints exactly these, and each
     * accepted setTextAnim rebuilds the list.
     */
    private List<AnimTextBean> list;
    private int lineHeight;
    /**
     * Whole lines that fit in the view height, from integer division in onSizeChanged.
     */
    private int maxLine;
    private int myWidth;
    /**
     * Summed width of the characters on the last wrapped line, set by setItemPos and used to
     * center that line.
     */
    private float lastLineWidth;
    private String ELLIPSIS;
    /**
     * Last accepted text, compared with new text so that repeated calls are ignored.
     */
    private String text;
    //控件尺寸确定前设置的文字
    private String unSizeText;
    //超过最大个数的行
    private boolean overMaxLine;

    /**
     * Every constructor ends in init, so the bean lists and the ellipsis string exist before any
     * text is set.
     */
    public AnimTextView(Context context) {
        super(context);
        init(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        ELLIPSIS = context.getString(R.string.ellipsis);
        list = new ArrayList<>();
        moveTextBeanList = new ArrayList<>();
        alphaTextBeanList = new ArrayList<>();
        lastLineList = new ArrayList<>();
        newLastLineList = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a height of 100 with a line height of 30 gives 3 lines, and a partial
        // line at the bottom is not counted.
        maxLine = h / getLineHeight();
        myWidth = w;
        lineHeight = getLineHeight();
        // Replays text that arrived while the width was 0, without animation; a pending empty
        // string is dropped instead.
        if (!TextUtils.isEmpty(unSizeText)) {
            setText(unSizeText);
            unSizeText = null;
        }
    }

    /**
     * Overloads with a String parameter, so String calls land here rather than on TextView's
     * CharSequence setter, and skip the fade.
     */
    public void setText(String text) {
        setTextAnim(text, false);
    }

    public void setTextAnim(String text) {
        setTextAnim(text, true);
    }

    public void setTextAnim(String text, boolean showAnim) {
        // TextUtils.equals treats two nulls as equal, so setting the same text again neither
        // relays it out nor restarts the fade.
        if (TextUtils.equals(this.text, text)) {
            return;
        }
        // this.text is left unchanged here so that the replay from onSizeChanged is not swallowed
        // by the equality check above.
        if (myWidth == 0) {
            unSizeText = text;
            return;
        }
        this.text = text;
        if (text == null) {
            text = "";
        }
        List<AnimTextBean> tempList = list;
        // The previous last line must be copied before the clear below, because the fade logic
        // compares against it and the old beans are gone afterwards.
        getLastLine(tempList, lastLineList);
        tempList.clear();

        overMaxLine = false;
        lastLineWidth = 0;

        //赋予每个元素当前界面应该在的绘制位置
        setItemPos(text);

        if (overMaxLine) {
            //超出一屏幕
            overMaxLine(tempList);
        } else {
            //小于一屏幕
            lessThenMaxLine(tempList);
        }
        //添加动画
        animMoveLeftAndVisible(showAnim);

        // Keeps TextView's own text in step; onDraw does not call super, so only the beans are
        // painted.
        super.setText(text);
    }

    /**
     * Re-positions only the last line so that it is centered. It walks back from the end while the
     * line number matches, placing beans right to left from the right edge of the centered span.
     * With a width of 100 and a lastLineWidth of 60, startX starts at 80, so the line occupies 20
     * to 80. Earlier lines keep their left-aligned positions from setItemPos.
     */
    private void lessThenMaxLine(List<AnimTextBean> tempList) {
        int size = tempList.size();
        float startX;
        int tempLine = 0;
        startX = myWidth - (myWidth - lastLineWidth) / 2;
        for (int i = size - 1; i >= 0; i--) {
            AnimTextBean bean = tempList.get(i);
            if (tempLine == 0) {
                tempLine = bean.line;
            }
            if (tempLine != bean.line) {
                break;
            }
            PointF point = bean.position;
            startX -= bean.width;
            point.set(startX, point.y);
        }
    }

    private void overMaxLine(List<AnimTextBean> tempList) {
        int size = tempList.size();
        float startX;
        startX = myWidth;

        int line = maxLine;
        float startY = lineHeight * maxLine;
        int i = size - 1;
        for (; i >= 0; i--) {
            AnimTextBean bean = tempList.get(i);

            PointF point = bean.position;
            startX -= bean.width;
            if (startX < 0) {
                line = line - 1;
                if (line < LINE_NUM_MIN) {
                    //最后阶段的省略号展示
                    AnimTextBean ellisBean = tempList.get(i + 1);
                    ellisBean.text = ELLIPSIS;
                    break;
                }
                startY -= lineHeight;
                startX = myWidth - bean.width;
            }
            point.set(startX, startY);
            //更新当前绘制行
            bean.line = line;
        }
        //删除超出范围的元素
        for (; i >= 0 && tempList.size() > 0; i--) {
            tempList.remove(0);
        }
    }

    private void setItemPos(String text) {
        List<AnimTextBean> tempList = list;
        int startY = lineHeight;
        float startX = 0f;

        int line = 1;
        int length = text.length();
        TextPaint paint = getPaint();
        for (int i = 0; i < length; i++) {
            AnimTextBean bean = new AnimTextBean();
            bean.text = "" + text.charAt(i);
            float width = paint.measureText(bean.text);
            PointF point = new PointF(startX, startY);
            startX += width;

            if (startX > myWidth) {
                startY += lineHeight;
                point.set(0f, startY);

                line += 1;
                lastLineWidth = 0;
                startX = width;
                if (line > maxLine) {
                    // Set once any line number exceeds maxLine, which selects the packing path in
                    // setTextAnim.
                    overMaxLine = true;
                }
            }
            lastLineWidth += width;
            bean.line = line;
            bean.width = width;
            bean.position = point;
            tempList.add(bean);
        }
    }

    /**
     * 最后一行新出现的字符做渐显动画
     */
    private void animMoveLeftAndVisible(boolean showAnim) {

        // Any animator set from an earlier call is handled and cleared first, even when no new
        // fade is requested.
        if (animatorSet != null && animatorSet.d()) {
            animatorSet.c();
            animatorSet = null;
        }
        if (!showAnim) {
            return;
        }
        List<AnimTextBean> tempList = list;
        moveTextBeanList.clear();
        alphaTextBeanList.clear();
        AnimTextBean bean;
        getLastLine(tempList, newLastLineList);
        int sizeNewLastLine = newLastLineList.size();
        int beforeSizeLine = lastLineList.size();
        int i;
        int previousLine = 1;
        int lastLine = 1;
        if (beforeSizeLine > 0) {
            previousLine = lastLineList.get(0).line;
        }
        if (sizeNewLastLine > 0) {
            lastLine = newLastLineList.get(0).line;
        }
        // If the new last line holds more beans than the old one, only the beans past the old
        // count fade: an old count of 3 and a new count of 5 gives indices 3 and 4. Otherwise the
        // whole last line fades only when its line number changed; the same line with no growth
        // means nothing fades.
        if (beforeSizeLine < sizeNewLastLine) {
            //只有新增的字符渐显
            i = beforeSizeLine;
        } else {
            if (previousLine == lastLine) {
                //没有换行
                return;
            }
            //最后一行整行渐显
            i = 0;
        }

        for (; i < sizeNewLastLine; i++) {
            bean = newLastLineList.get(i);
            // Alpha is zeroed up front so that the chosen beans stay hidden until the first update
            // raises them.
            bean.alpha = 0;
            alphaTextBeanList.add(bean);
        }

        n valueAnimator = n.b(new int[]{0, 255});
        // Each update writes the same animated integer, built from the range 0 to 255, into every
        // queued bean, then invalidates so that onDraw repaints with the new alpha.
        valueAnimator.a(new n.b_2() {
            @Override
            public void onAnimationUpdate(n animation) {
                int animatedValue = (int) animation.l();
                int size = alphaTextBeanList.size();
                for (int i = 0; i < size; i++) {
                    alphaTextBeanList.get(i).alpha = animatedValue;
                }
                invalidate();
            }
        });
        valueAnimator.d(200);
        animatorSet = new c();
        animatorSet.a(new com.nineoldandroids.a.a_2[]{valueAnimator});
        animatorSet.a();

    }

    /**
     * 获取最后一行字符
     *
     * @param list           所有字符集合
     * @param lastLineResult 最后一行
     */
    private void getLastLine(List<AnimTextBean> list, List<AnimTextBean> lastLineResult) {
        lastLineResult.clear();
        int tempLine = 0;
        int size = list.size();
        for (int i = size - 1; i >= 0; i--) {
            AnimTextBean bean = list.get(i);
            if (tempLine == 0) {
                tempLine = bean.line;
            }
            if (tempLine == bean.line) {
                lastLineResult.add(0, bean);
            } else {
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws each bean with its own alpha at the x it reports and its stored baseline;
        // TextView's own drawing is skipped, and afterwards the paint keeps the last bean's alpha.
        List<AnimTextBean> tempList = list;
        int size = tempList.size();
        TextPaint paint = getPaint();
        for (int i = 0; i < size; i++) {
            AnimTextBean bean = tempList.get(i);
            paint.setAlpha(bean.alpha);
            canvas.drawText(bean.text, bean.getX(), bean.position.y, paint);
        }
    }

    @NonNull
    private String getTestStrEqualMaxLine() {
        return "\u4f60\u597dabc.021ds2f5ew89023859046309340jkjaljk\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d123the abc of my car\u5317\u4eac\u5929\u6c14\u600e\u4e48\u6837\u5317\u4eac\u5929\u6c14\u600e\u4e48\u6837";
    }

    private String getTestStrMaxThenMaxLine() {
        return "start\u4f60\u597dabc.021ds2f5ew89023859046309340jkjaljk\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d123the abc of my car hahahssdkfjksdkl\u5317\u4eac\u5929\u6c14\u600e\u4e48\u6837end";
    }

    private String getTestStrOneLine() {
        return "start\u4f60\u597dabc";
    }
}
