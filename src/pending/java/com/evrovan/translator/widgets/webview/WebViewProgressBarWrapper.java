/*
 * Drives a simulated page-load progress bar: a long crawl animation widens the bar while a page
 * loads, and a short finish animation stretches it to full width and hides it. setProgress filters
 * WebView progress callbacks per URL; values under 40 start the crawl, while the first value of 40
 * or more for a URL not already pending plays a 50 ms lead-in and then ends the bar. updateBar is
 * the single state machine over the two animators, and progressEnd reaches the listener when
 * either animation completes.
 */
package com.evrovan.translator.widgets.webview;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evrovan.translator.base.MyAnimator;
import com.evrovan.translator.constants.Consts;
import com.evrovan.translator.utils.Logger;
import com.taltevel.common.util.DisplayUtil;

import java.util.LinkedList;

public class WebViewProgressBarWrapper {

    private Activity activity;

    private View containerView;
    private View progressBar;

    private int barWidth;
    private int minWidth;
    private float progressRange;

    /**
     * URLs whose finish has already been triggered; a later 100 for the same URL removes the entry
     * instead of finishing again.
     */
    private LinkedList<String> pendingUrls = new LinkedList<>();

    private MyAnimator crawlAnimator;
    private MyAnimator finishAnimator;

    private ProgressListener progressListener;

    private boolean widthMeasured = false;

    private int maxProgressDuration = 30 * 1000;
    /**
     * Fraction of the crawl duration that equals one second: 1/30 for the 30 s default.
     */
    private float progressRate = 1f / (maxProgressDuration / 1000f);

    public WebViewProgressBarWrapper(Activity activity, int progressBarId, int containerId) {
        this.activity = activity;
        this.containerView = activity.findViewById(containerId);
        this.progressBar = activity.findViewById(progressBarId);
    }

    public WebViewProgressBarWrapper(Activity activity, View progressBar, View containerView) {
        this.activity = activity;
        this.containerView = containerView;
        this.progressBar = progressBar;
    }

    public void setFinishOrInvisible() {
        updateBar(-1);
    }

    public void setProgress(int newProgress, String url) {
        Logger.d("WebViewProgressBarWrapper", "setProgress progress/url = " + newProgress + "/" + url);
        try {
            if (pendingUrls == null || url == null || url.equals(Consts.ABOUT_BLANK)) {
                return;
            }
            // Example for URL A: 50 adds A and starts the finish; 80 is ignored because A is
            // pending; 100 removes A and returns.
            if (newProgress >= 40) {
                if (newProgress == 100) {

                    // lastUrl keeps the URL of a 100 only when that call returns early, and any
                    // call that gets past the filters clears it, so a second 100 in a row for a
                    // URL no longer pending is dropped.
                    String preUrl = this.lastUrl;
                    lastUrl = url;

                    if (pendingUrls.contains(url)) {
                        pendingUrls.remove(url);
                        return;
                    } else {
                        if (lastUrl.equals(preUrl)) {
                            return;
                        }
                    }
                } else {
                    if (pendingUrls.contains(url)) {
                        return;
                    }
                }

                pendingUrls.add(url);

                if (progressListener != null) {
                    // Reported before the bar animation, once for each URL admitted to
                    // pendingUrls.
                    progressListener.onMaybeFirstFrameShow(url);
                }

                //progressBar移到100
                MyAnimator aniamtor = new MyAnimator();
                aniamtor.setInterpolator(new LinearInterpolator());
                aniamtor.setDuration(50);
                aniamtor.setListener(new MyAnimator.MyAnimatorListener() {
                    @Override
                    public void onAnimationUpdate(float fraction) {
                        // Values 90 to 100 matter only as not being -1: they start a crawl if none
                        // is running but do not set the width.
                        updateBar((int) (90 + fraction * 10));
                    }

                    @Override
                    public void onAnimationEnd() {
                        updateBar(-1);
                    }

                    @Override
                    public void onAnimationStart() {
                    }
                });
                aniamtor.start();
            } else {
                // newProgress likewise only starts the crawl; the width follows the crawl's own
                // timing, not the reported percentage.
                updateBar(newProgress);
            }
            lastUrl = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新 progressBar 当前的进度
     *
     * @param progress = -1 结束 progressBar，其他值启动 progressBar 的渐进动画
     */
    private void updateBar(int progress) {

        // widthMeasured is set only after a positive container width, so a fallback to the display
        // width is measured again on the next call.
        if (!widthMeasured) {
            this.barWidth = containerView.getWidth();
            //布局预加载未完成会导致返回的宽度为零
            if (barWidth <= 0) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                barWidth = display.getWidth();
            } else {
                widthMeasured = true;
            }


            // Example: a 1080 px container and a 12 dp minimum that comes to 36 px give
            // progressRange 1044, so the crawl spans 36 to 1080 px.
            this.minWidth = DisplayUtil.dp2px(12f);
            this.progressRange = barWidth - minWidth;
        }

        //从当前进度迅速到100的过程中，不接受progress改变
        if (finishAnimator != null || progressBar == null) {
            return;
        }

        //当前progressBar奔向100
        if (progress == -1) {

            // Cancelling the crawl and clearing its field first lets the finish animator take over
            // from the bar's present width.
            if (crawlAnimator != null) {
                crawlAnimator.cancel();
                crawlAnimator = null;

                finishAnimator = new MyAnimator();
                finishAnimator.setDuration(150);
                final int startWidth = progressBar.getWidth();
                // Over 150 ms the width grows from wherever the crawl left it to the full
                // barWidth, then the bar hides and progressEnd fires.
                final float widthDelta = this.barWidth - startWidth;
                finishAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                    @Override
                    public void onAnimationUpdate(float fraction) {
                        if (progressBar != null) {
                            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
                            params.width = (int) (startWidth + widthDelta * fraction);
                            progressBar.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onAnimationEnd() {
                        finishAnimator = null;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        if (getProgressListener() != null) {
                            getProgressListener().progressEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart() {

                    }
                });
                finishAnimator.start();
            } else {
                // With no crawl nothing is animating, so the bar is hidden at once and progressEnd
                // is not reported.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

        } else {

            //当前progressBar动画尚未开启，渐进开启
            if (crawlAnimator == null) {
                crawlAnimator = new MyAnimator();
                crawlAnimator.setDuration(maxProgressDuration);
                // With the 30 s default, progressRate is 1/30: the first second follows a
                // square-root curve to 0.8, so at 250 ms the fraction is sqrt(0.25)*0.8 = 0.4, and
                // the remaining 29 s rise linearly from 0.8 to about 0.96, so crawling alone never
                // fills the bar.
                crawlAnimator.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        //进度按2次方根曲线走
                        if (input < progressRate) {
                            return (float) (Math.sqrt(input / progressRate) * 0.8f);
                        } else {
                            //进度均匀走
                            return (input - progressRate) / (1f - progressRate) * 0.15999997f + 0.8f;
                        }
                    }
                });

                crawlAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                    @Override
                    public void onAnimationUpdate(float fraction) {
                        if (progressBar != null) {
                            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
                            params.width = (int) (minWidth + progressRange * fraction);
                            progressBar.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onAnimationStart() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    // If no finish arrives within maxProgressDuration the crawl ends by itself,
                    // hiding the bar near 96% of its range and still reporting progressEnd.
                    @Override
                    public void onAnimationEnd() {
                        crawlAnimator = null;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        if (getProgressListener() != null) {
                            getProgressListener().progressEnd();
                        }
                    }
                });

                crawlAnimator.start();
            }
        }
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The new duration applies only to crawls started after this call, while the interpolator
     * reads progressRate live; 1000f / duration matches the field's initial formula.
     */
    public void setMaxProgressDuration(int maxProgressDuration) {
        this.maxProgressDuration = maxProgressDuration;
        this.progressRate = 1000f / maxProgressDuration;
    }

    public interface ProgressListener {
        void onMaybeFirstFrameShow(String url);

        void progressEnd();
    }

    private String lastUrl = "";
}
