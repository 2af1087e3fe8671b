/*
 * Base activity for a single web page. Its layout must contain a CustomWebView with id webView,
 * and may contain a progress bar, an error view and a retry view. Page loading drives a fake
 * progress bar through messages on MessageHandler: a page start resets the bar and steps it
 * forward, an error shows the error view and remembers the URL for retry, and the end of loading
 * lets the bar animate to full. Subclasses supply the layout and post-init work, and may override
 * the page start, finish and error hooks that PageLoadClient calls.
 */
package com.evrovan.baseui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evrovan.baseui.widgets.webview.CustomWebView;

import app.webview.WebViewUtils;

import java.lang.ref.WeakReference;

public abstract class BaseWebViewActivity extends BaseActivity {
  public CustomWebView mWebView;

  public ProgressBar progressBar;
  public View errView;
  public View errRetryView;
  public Boolean showProgress = true;
  public Boolean isLoadingUrl = false;
  private int currentProgress = 0;
  private String currentUrl = "";

  /** 加载进度每次增加5 */
  public final static int PROGRESS_INCREMENT = 5;
  /** 每40执行一次进度 */
  public final static int UPDATE_PROGRESS_GAP = 40;
  /** 伪进度条完成动画时间 */
  public final static long PROGRESS_BLOCK_COMPLETE_TIME = 200;
  /** 更新伪进度条位置 */
  public static final int SHOW_PROGRESS = 10;
  /** 伪进度条位置完成百分之百 */
  public static final int SHOW_PROGRESS_FINISH = 11;
  /** 显示ERROR */
  public static final int ERROR_VIEW_SHOW = 20;
  /** 隐藏ERROR */
  public static final int ERROR_VIEW_HIDE = 21;

  /**
   * Holds the activity weakly, so queued messages do not keep it reachable; it is bound to the
   * looper of the constructing thread, which for the field below is the UI thread.
   */
  public static class MessageHandler extends Handler {
    public WeakReference<BaseWebViewActivity> activityRef;

    public MessageHandler(BaseWebViewActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    /**
     * After release, every queued message is gone and handleMessage returns at once.
     */
    public void release() {
      if (activityRef != null) {
        removeCallbacksAndMessages(null);
        activityRef.clear();
        activityRef = null;
      }
    }

    @Override
    public void handleMessage(final Message msg) {
      if (activityRef == null) {
        return;
      }
      BaseWebViewActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }

      switch (msg.what) {
        case SHOW_PROGRESS:
          activity.updateProgressBarByFakePosition();
          break;
        case SHOW_PROGRESS_FINISH:
          activity.finishProgressAnimation();
          break;
        case ERROR_VIEW_SHOW:
          if (activity.errView != null) {
            activity.errView.setVisibility(View.VISIBLE);
          }
          break;
        case ERROR_VIEW_HIDE:
          if (activity.errView != null) {
            activity.errView.setVisibility(View.GONE);
          }
          break;
      }
    }
  }

  public MessageHandler handler = new MessageHandler(this);

  /**
   * Steps by 5 every 40 ms up to 80, which from 0 takes 16 steps, about 640 ms. At 80 it polls
   * every 40 ms until isLoadingUrl turns false, then asks for the finishing animation.
   */
  private void updateProgressBarByFakePosition() {
    if (progressBar == null) {
      return;
    }
    if (currentProgress < 80) { //伪进度最多走到 80
      currentProgress += PROGRESS_INCREMENT;
      progressBar.setProgress(currentProgress);
      handler.sendEmptyMessageDelayed(SHOW_PROGRESS, UPDATE_PROGRESS_GAP); //每40毫秒更新一次进度条
    } else { //伪进度到达80后根据加载情况决定
      if (!isLoadingUrl) { //结束加载
        handler.sendEmptyMessage(SHOW_PROGRESS_FINISH);
      } else { //丢出下一次循环
        handler.sendEmptyMessageDelayed(SHOW_PROGRESS, UPDATE_PROGRESS_GAP);
      }
    }
  }

  /**
   * Animates from the current value to 100 over 200 ms, then hides the bar.
   */
  private void finishProgressAnimation() {
    if (progressBar == null) {
      return;
    }
    progressBar.setVisibility(View.VISIBLE);
    ValueAnimator valueAnimator =
        ValueAnimator.ofInt(progressBar.getProgress(), 100);
    valueAnimator.setDuration(PROGRESS_BLOCK_COMPLETE_TIME);
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int value = (int) valueAnimator.getAnimatedValue();
            progressBar.setProgress(value);
          }
        });
    valueAnimator.addListener(
        new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {}

          @Override
          public void onAnimationEnd(Animator animator) {
            progressBar.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationCancel(Animator animator) {}

          @Override
          public void onAnimationRepeat(Animator animator) {}
        });
    valueAnimator.start();
  }

  public abstract int getContentViewId();

  public abstract void onInitCompleted(Bundle savedInstanceState);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setContentView(getContentViewId());
      initWebView();
      onInitCompleted(savedInstanceState);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initWebView() {
    // The web view is used without null checks, so this id is required; the other three views are
    // optional.
    mWebView = (CustomWebView) findViewById(R.id.webView);
    errView = findViewById(R.id.ll_err);
    errRetryView = findViewById(R.id.tv_err_retry);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);

    // Remote debugging follows the app's debuggable flag.
    WebView.setWebContentsDebuggingEnabled(
        (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    mWebView.setBackgroundColor(0XFFFEFEFE);
    mWebView.setCustomWebViewClient(new PageLoadClient());
    mWebView.setCustomWebChromeClient(new CustomWebView.CustomWebChromeClient(this));
    if (errRetryView != null) {
      errRetryView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Reloads the last failing URL saved by onReceivedError; before any error, that is
              // the empty string.
              mWebView.loadUrl(currentUrl);
            }
          });
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK) {
      // Back first walks the web history, and BaseActivity handles the key only when tryGoBack
      // returns false.
      if (mWebView.tryGoBack()) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public class PageLoadClient extends CustomWebView.CustomWebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Clears progress messages from an earlier load, so two step chains never run at once.
      handler.removeMessages(SHOW_PROGRESS);
      handler.removeMessages(SHOW_PROGRESS_FINISH);
      currentProgress = 0;
      isLoadingUrl = true;

      BaseWebViewActivity.this.onPageStarted(view, url);

      //300毫秒后隐藏错误页
      handler.sendEmptyMessageDelayed(ERROR_VIEW_HIDE, 300);

      // The bar starts only when showProgress is set and the bar view exists.
      if (showProgress && progressBar != null) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        handler.sendEmptyMessageDelayed(SHOW_PROGRESS, UPDATE_PROGRESS_GAP);
      }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
      // Lets the progress loop waiting at 80 move on to its finish.
      isLoadingUrl = false;

      BaseWebViewActivity.this.onPageFinished(webView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      BaseWebViewActivity.this.onReceivedError(view, errorCode, description, failingUrl);

      isLoadingUrl = false;
      // Empty and about:blank URLs are not kept, so retry reloads the last real page.
      if (!TextUtils.isEmpty(view.getUrl()) && !"about:blank".equals(view.getUrl())) {
        currentUrl = view.getUrl();
      }
      // Removes the hide queued by onPageStarted, so an error arriving within 300 ms of the start
      // is not hidden again.
      handler.removeMessages(ERROR_VIEW_HIDE);
      handler.sendEmptyMessage(ERROR_VIEW_SHOW);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
    }
  }

  public void onPageStarted(WebView view, String url) {
  }

  public void onPageFinished(WebView view, String url) {
  }

  public void onReceivedError(
      WebView view, final int errorCode, final String description, final String failingUrl) {
  }

  @Override
  public void onDestroy() {
    // The handler is released before the WebView is destroyed, so no queued progress or error
    // message reaches torn-down views.
    handler.release();
    WebViewUtils.destroyWebView(mWebView);

    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    WebViewUtils.pauseWebView(mWebView);
  }

  @Override
  public void onResume() {
    super.onResume();
    WebViewUtils.resumeWebView(mWebView);
  }
}
