/*
 * Adapts the low-level recognizer to the SogouSR facade by turning its listener events into
 * SogouSRCallback calls and adding a speaking countdown. The started flag blocks repeated start
 * calls. It is cleared by stop, cancel, a final result or an error. Once speech begins, a daemon
 * Timer posts countdown ticks to the main thread. When the ticks run out, the session is stopped
 * or cancelled and onSpeekTimeout is reported.
 */
package com.evrovan.translator.speech.facade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.translator.speech.listener.RecognizerListener;
import com.evrovan.translator.utils.Logger;
import com.taltevel.common.util.CollectionUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class SogouSRImpl implements SogouSR {

  /**
   * Matches the full-width Chinese comma, exclamation mark, full stop and question mark, which are
   * stripped from partial results.
   */
  private Pattern punctuationPattern = Pattern.compile("[，！。？]");
  private int countDown;
  private SogouSRInternal internal;
  private SogouSRCallback callback;
  private int remainingSeconds;
  private Timer timer;
  private boolean stopOnTimeout;
  private boolean started;

  public SogouSRImpl(SogouSRInternal sogouSRInternal) {
    this.internal = sogouSRInternal;
  }

  @Override
  public void start(boolean showDlg, boolean autoStop) {
    // Ignores the call while a session is running, so the internal recognizer is never started
    // twice.
    if (!started) {
      Logger.d("start");
      internal.start(showDlg, autoStop);
      started = true;
    }
  }

  @Override
  public void setCountDown(int countDown, final boolean wasStopOnTimeout) {
    // Caps the countdown at 30 seconds; zero or negative values disable it, because startCountdown
    // only schedules for positive counts.
    if (countDown > 30) {
      countDown = 30;
    }
    this.countDown = countDown;
    this.remainingSeconds = countDown;
    this.stopOnTimeout = wasStopOnTimeout;
  }

  @Override
  public boolean stop() {
    Logger.d("stop");
    started = false;
    cancelCountdown();
    return internal.stop();
  }

  @Override
  public void cancel() {
    if (started) {
      Logger.d("cancel");
      started = false;
      internal.cancel();
      cancelCountdown();
    }
  }

  /**
   * Runs at the beginning of speech. The first tick comes after (30 - countDown) seconds and then
   * one every second. For countDown 10 the callback sees 10, 9, ..., 1 from the 20th second on,
   * and right after the tick showing 1 the session times out.
   */
  private void startCountdown() {
    if (countDown > 0) {
      cancelCountdown();
      remainingSeconds = countDown;
      timer = new Timer(true);
      // Ticks are posted to the main thread, so the countdown state and the callbacks are handled
      // there rather than on the timer thread.
      final Handler handler = new Handler(Looper.getMainLooper());
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          handler.post(new Runnable() {
            @Override
            public void run() {
              if (callback != null) {
                callback.onCountdown(remainingSeconds--);
              }
              if (remainingSeconds <= 0) {
                cancelCountdown();
                if (internal.isStart()) {
                  if (stopOnTimeout) {
                    // internal.stop returns false when the recognizer was not listening, and only
                    // then does this branch report the timeout.
                    if (!stop() && callback != null) {
                      callback.onSpeekTimeout();
                    }
                  } else {
                    cancel();
                    if (callback != null) {
                      callback.onSpeekTimeout();
                    }
                  }
                } else {
                  Logger.w("isRecording = false");
                }
              }
            }
          });
        }
      }, (30 - countDown) * 1000, 1000);
    }
  }

  private void cancelCountdown() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public void setCallback(@NonNull final SogouSRCallback callback) {
    this.callback = callback;
    internal.setCallback(new RecognizerListener() {
      private int volumeCount;

      @Override
      public void onBeginningOfSpeech() {
        volumeCount = 0;
        startCountdown();
        callback.onBeginOfSpeech();
      }

      @Override
      public void onEndOfSpeech() {
        cancelCountdown();
        callback.onEndOfSpeech();
      }

      @Override
      public void onResults(List<List<String>> lists, Bundle bundle) {
        started = false;
        cancelCountdown();
        // Only the first alternative list is passed on; an empty or absent result list is reported
        // as null.
        if (CollectionUtil.isNotEmpty(lists)) {
          callback.onResults(lists.get(0), bundle);
        } else {
          callback.onResults(null, bundle);
        }
      }

      @Override
      public void onPartResults(List<List<String>> lists) {
        if (CollectionUtil.isNotEmpty(lists)) {
          List<String> list = lists.get(0);
          StringBuilder builder = new StringBuilder();
          for (String string : list) {
            builder.append(string);
          }
          callback.onPartResults(removePunctuation(builder.toString()));
        }
      }

      @Override
      public void onError(int errorCode) {
        started = false;
        cancelCountdown();
        callback.onError(errorCode);
      }

      @Override
      public void onQuitQuietly(int i) {
        Logger.w("onQuitQuietly = " + i);
      }

      @Override
      public void onVolume(int volumeInt) {
        if (volumeInt > 0) {
          volumeCount++;
        }
        // For example, readings 5, 0, 3, 4 give counts 1, 1, 2, 3, so only the 4 is forwarded;
        // after that every reading goes through, zeros included.
        if (volumeCount > 2) {
          callback.onVolume(volumeInt);
        }
      }
    });
  }

  private String removePunctuation(String s) {
    if (TextUtils.isEmpty(s)) {
      return s;
    } else {
      return punctuationPattern.matcher(s).replaceAll("");
    }
  }

}
