/*
 * Two separate guards against repeated taps: a per-view wrapper that drops clicks for 300 ms after
 * one is handled, and a global check for taps within 1800 ms of the last accepted one.
 */
package com.evrovan.translator.base;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

public class OnClickHelper {

  public static void setPreventFastClickListener(final View target, final OnClickListener listener) {
    target.setTag(new ClickTag(listener));
    target.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        final ClickTag tag = (ClickTag) target.getTag();

        if (tag == null) {
          return;
        }

        if (tag.clicking) {
          return;
        } else {
          // The flag is set before the listener runs, so taps at 0, 100 and 350 ms reach the
          // listener at 0 and 350 only.
          tag.clicking = true;
          final Handler handler = new Handler();
          handler.postDelayed(
            new Runnable() {
              @Override
              public void run() {
                tag.clicking = false;
              }
            }, 300);
          tag.listener.onClick(v);
        }
      }
    });
  }

  private static class ClickTag {

    public ClickTag(OnClickListener listener) {
      this.listener = listener;
    }

    boolean               clicking = false;
    View.OnClickListener listener;
  }

  private static long lastClickTime;
    // 当快速连续点击事件的时间间隔，默认为1800毫秒

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime changes only when false is returned, so with an accepted tap at 10000, a
        // call at 11000 returns true and a call at 12000 returns false.
        if (0 < timeD && timeD < 1800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
