/*
 * Cycles lines of short strings across a fixed group of text views as a repeating slide animation.
 * Each pass of start picks the next line and writes one string per view. It then builds a set in
 * which every filled view slides in from -offset, waits, and slides out to +offset. When the set
 * ends while running is still set, start runs again with the same offset, so lines rotate until
 * stop. Views become visible only when their own animation begins, and stop parks them hidden at
 * -offset.
 */
package com.evrovan.translator.speech;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.taltevel.common.util.CollectionUtil;

import java.util.LinkedList;
import java.util.List;

public class SpeechHotwordsAnimController {

    /**
     * Slide distance for translationX; it is kept so the end listener and stop reuse the latest
     * value.
     */
    private int offset;
    /**
     * Views in argument order; view i shows string i of the current line.
     */
    List<TextView> textViews;
    private boolean running = false;
    List<List<String>> hotwords;
    int hotwordIndex = -1;

    public SpeechHotwordsAnimController(TextView... textViews) {
        hotwords = buildHotwords();
        this.textViews = new LinkedList<>();
        for (TextView tv : textViews) {
            this.textViews.add(tv);
        }
    }

    @UiThread
    public void refreshHotword(List<List<String>> hotwords) {
        // An empty or null list is ignored and the previous lines stay. The index is not reset,
        // and advanceHotword wraps it if the new list is shorter.
        if (CollectionUtil.isNotEmpty(hotwords)) {
            this.hotwords = hotwords;
        }
    }

    AnimatorSet animator;

    @UiThread
    public void start(final int offset) {
        if (CollectionUtil.isEmpty(hotwords)) {
            return;
        }
        // The offset is stored before stop so that stop parks the views at the new -offset.
        this.offset = offset;
        // stop clears running before it cancels the old set, so that set's end callback, which
        // checks running, cannot start a second loop. running is set again only afterwards.
        stop();
        running = true;

        animator = new AnimatorSet();

        advanceHotword();
        for (int i = 0; i < this.textViews.size(); i++) {
            List<String> hotword = this.hotwords.get(hotwordIndex);
            // A line shorter than the view list blanks the extra views and gives them no
            // animation, so they stay invisible from stop.
            if (i >= hotword.size()) {
                this.textViews.get(i).setText("");
                continue;
            }
            String string = hotword.get(i);
            this.textViews.get(i).setText(string);
            // slide in staggered per view, slide out five seconds later
            animator.play(ObjectAnimator.ofFloat(this.textViews.get(i), "translationX", -offset, 0).setDuration(600)).after(i * 100);
            animator.play(ObjectAnimator.ofFloat(this.textViews.get(i), "translationX", 0, offset).setDuration(600)).after(i * 100 + 5000);
        }

        // This must run after all children are added, since it only hooks the animations present
        // now.
        makeVisibleOnStart(animator);

        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator an) {
            }

            @Override
            public void onAnimationEnd(Animator an) {
                // Each restart advances to the next line and wraps after the last, so lines cycle
                // while running; stop prevents a restart by clearing running first.
                if (running) {
                    start(offset);
                }
            }

            @Override
            public void onAnimationCancel(Animator an) {
            }

            @Override
            public void onAnimationRepeat(Animator an) {
            }
        });
    }

    @UiThread
    public void stop() {
        running = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        for (TextView textView : textViews) {
            // Views are parked at -offset, the start value of the slide in, so nothing jumps when
            // the next pass begins.
            ViewHelper.setTranslationX(textView, -offset);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    private void advanceHotword() {
        // Example with three lines: the index goes 0, 1, 2, 0.
        hotwordIndex++;
        if (hotwordIndex >= hotwords.size()) {
            hotwordIndex = 0;
        }
    }

    /**
     * Hooks every child ObjectAnimator so its target view turns visible only when that child
     * actually starts, after its delay, rather than when the whole set starts.
     */
    private void makeVisibleOnStart(AnimatorSet animatorSet) {
        List<Animator> animators = animatorSet.getChildAnimations();
        for (Animator an : animators) {
            if (an instanceof ObjectAnimator) {
                final ObjectAnimator objectAnimator = (ObjectAnimator) an;
                an.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator an) {
                        if (objectAnimator.getTarget() instanceof View) {
                            View obj = (View) objectAnimator.getTarget();
                            obj.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator an) {
                    }

                    @Override
                    public void onAnimationCancel(Animator an) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator an) {
                    }
                });
            }
        }
    }

    /**
     * Default content is three lines of five strings each, used until refreshHotword supplies a
     * non-empty list.
     */
    private static List<List<String>> buildHotwords() {
        List<List<String>> result = new LinkedList<>();
        List<String> line1 = new LinkedList<>();
        line1.add("哈尔滨出雪人标准");
        line1.add("王思聪乘定制豪车");
        line1.add("富豪偷车治抑郁");
        line1.add("女仆聚会破纪录");
        line1.add("北京马路现火鸡");
        List<String> line2 = new LinkedList<>();
        line2.add("2.1米最高狗");
        line2.add("客机拼剪刀手");
        line2.add("中国渔船在韩倾覆");
        line2.add("吴宗宪批韩国综艺");
        line2.add("全球经济衰退主因");
        List<String> line3 = new LinkedList<>();
        line3.add("女子一天抽30支烟");
        line3.add("没买到票车站大哭");
        line3.add("汪小菲晒办公室");
        line3.add("组建国家核应急队");
        line3.add("民工年薪秒白领");
        result.add(line1);
        result.add(line2);
        result.add(line3);
        return result;
    }

}
