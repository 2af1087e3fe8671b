/*
 * Defers UI work by posting twice. The first post goes to a view's own queue, which runs on the UI
 * thread once the view is attached. The second goes to a Handler on the main looper, which places
 * the task behind whatever is already queued at that moment. The Activity and Fragment variants
 * use the window's decor view, and the Fragment variant also drops the task if the fragment has
 * lost its activity.
 */
package com.evrovan.translator.utils;

import android.app.Activity;
import android.os.Handler;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.evrovan.translator.app.SogouApplication;

public class DelayLoadUtils {

  private DelayLoadUtils() {
  }

  @UiThread
  public static void runAfterView(View view, final Runnable runnable) {
    final Handler handler = new Handler(SogouApplication.getInstance().getMainLooper());
    view.post(new Runnable() {
      @Override
      public void run() {
        handler.post(runnable);
      }
    });
  }

  @UiThread
  public static void runAfterFirstFrame(final Activity activity, final Runnable runnable) {
    final View decorView = activity.getWindow().getDecorView();
    decorView.post(new Runnable() {
      @Override
      public void run() {
        new Handler(activity.getMainLooper()).post(runnable);
      }
    });
  }

  @UiThread
  public static void runAfterFirstFrame(final Fragment fragment, final Runnable runnable) {
    // The fragment must have an activity when this is called, since the decor view is looked up
    // immediately.
    final View decorView = fragment.getActivity().getWindow().getDecorView();
    decorView.post(new Runnable() {
      @Override
      public void run() {
        if (fragment.getActivity() != null) {
          new Handler(fragment.getActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              // Checked again because the fragment can detach between the two posts, and the
              // runnable is skipped in that case.
              if (fragment.getActivity() != null) {
                runnable.run();
              }
            }
          });
        }
      }
    });
  }

}
