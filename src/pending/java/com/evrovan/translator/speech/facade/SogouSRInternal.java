/*
 * Runs one CoreControl session per start and routes its listener callbacks through a Handler, so
 * state changes and RecognizerListener calls happen on one thread. Incoming samples are stored as
 * bytes, and a volume level is measured while speech is in progress. The state field decides
 * whether stop ends listening or aborts recognition. After a final result or a quiet quit, the
 * core is released 500 ms later; cancel tears it down at once and drops any pending messages.
 */
package com.evrovan.translator.speech.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrovan.translator.speech.framework.CoreControl;
import com.evrovan.translator.speech.listener.OutsideCallListener;
import com.evrovan.translator.speech.listener.RecognizerListener;
import com.evrovan.translator.speech.ui.IDialogState;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

public class SogouSRInternal implements IDialogState {

  /**
   * Set true when speech begins and false when it ends or fails; volatile so that writes from core
   * callbacks are visible to isStart on any thread.
   */
  private volatile boolean recording;
  private CoreControl core;
  // 0 idle, 1 listening, 2 waiting for result, 3 error, 4 finished
  private int state = 0;
  /**
   * Holds the session's samples as little-endian byte pairs; it is cleared at the end of speech
   * and on release.
   */
  private final ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream();
  private RecognizerListener listener;
  private String region = "北京市";
  private String city = "北京市";
  private String appId;
  private String accessKey;
  private Context context;

  SogouSRInternal() {
  }

  SogouSRInternal(Context context, String appId, String accessKey, String region, String city) {
    this.appId = appId;
    this.accessKey = accessKey;
    this.context = context;
    this.region = region;
    this.city = city;
  }

  public void start(boolean showDlg, boolean autoStop) {
    // Every start builds a fresh core, so values set through setAppId or setAccessKey apply from
    // the next start.
    core = new CoreControl(appId, accessKey, context, showDlg, autoStop, region, city);
    core.setRecognizingListener(coreListener);

    state = 1;
    core.startListening();
    log("start");
  }

  public boolean stop() {
    log("stop");
    return stopCore(true);
  }

  /**
   * Returns true only while listening (state 1), where it stops listening with or without a core
   * callback. While waiting for a result (state 2), it aborts recognition and returns false. In
   * other states, or with no core, it does nothing.
   */
  private boolean stopCore(boolean callback) {
    boolean wasListening = false;
    if (core == null) {
      log("mCore = null");
    } else if (state == 1) {
      if (callback) {
        core.stopListening();
      } else {
        core.stopListeningWithoutCallback();
      }
      wasListening = true;
    } else if (state == 2) {
      cancelRecognition();
    } else {
      log("cannot reach here");
    }

    return wasListening;
  }

  public void cancel() {
    // Uses the stop variant without a callback; cancelRecognition then runs in every state, even
    // when stopCore has already called it.
    stopCore(false);
    cancelRecognition();
  }

  private void cancelRecognition() {
    log("cancel");
    state = 0;
    if (core != null) {
      core.cancelListening();
      core.destroy();
    }

    recording = false;
    // Removing all queued messages also drops a pending delayed release and any events not yet
    // delivered.
    handler.removeCallbacksAndMessages(null);
  }

  public boolean isStart() {
    return recording;
  }

  public void setCallback(RecognizerListener callback) {
    this.listener = callback;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAccessKey(String accessKey) {
    this.accessKey = accessKey;
  }

  /**
   * Built with the no-argument constructor, so it binds to the Looper of the thread that
   * constructs this object; the message codes are the ones sent by coreListener below.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 9:
          if (listener != null) {
            listener.onBeginningOfSpeech();
          }
          log("MSG_ON_BEGINOFSPEECH");
          break;
        case 4:
          // State 2 means speech has ended and the result is awaited, so stop now aborts instead
          // of ending listening.
          state = 2;


          // Reads the collected bytes as native-order 16-bit samples, then resets the buffer for
          // the next utterance.
          ByteBuffer byteBuffer =
              ByteBuffer.wrap(audioBuffer.toByteArray()).order(ByteOrder.nativeOrder());
          ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
          audioBuffer.reset();


          if (listener != null) {
            listener.onEndOfSpeech();
          }
          log("MSG_ON_ENDOFSPEECH");
          break;
        case 2:
          state = 3;


          int errorCode = msg.getData().getInt("ERROR");


          if (listener != null) {
            listener.onError(errorCode);
          }

          // The core is destroyed but still referenced; with state 3, stopCore leaves it alone.
          if (core != null) {
            core.destroy();
          }


          log("MSG_ON_ERROR " + errorCode);

          break;

        case 1:
          state = 4;

          List<List<String>> result = (List<List<String>>) msg.obj;

          if (listener != null) {
            listener.onResults(result, msg.getData());
          }


          // The release runs 500 ms later on this handler; cancel removes it if it is still
          // queued.
          scheduleRelease();

          log("MSG_ON_RESULT");

          break;
        case 8:
          if (state == 1) {
            if (listener != null) {
              listener.onVolume(msg.arg1);
            }
          }
          break;

        case 5:
          // A partial result puts the session back into the listening state.
          state = 1;

          List<List<String>> partRcgResult = (List<List<String>>) msg.obj;

          if (listener != null) {
            listener.onPartResults(partRcgResult);
          }


          log("MSG_ON_PART_RESULT");

          break;
        case 6:
          state = 4;
          int errCode = msg.getData().getInt("ERROR");
          if (listener != null) {
            listener.onQuitQuietly(errCode);
          }

          scheduleRelease();


          log("MSG_ON_QUIT_QUIETLY" + errCode);

          break;
        default:
          break;
      }
    }
  };

  private void releaseCore() {
    state = 0;
    audioBuffer.reset();
    if (core != null) {
      core.cancelListening();
      core = null;
    }
  }

  private void scheduleRelease() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        releaseCore();
      }
    }, 500);
  }

  private OutsideCallListener coreListener = new OutsideCallListener() {
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
      recording = true;
      handler.obtainMessage(9).sendToTarget();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(short[] buffer) {
      for (short sample : buffer) {
        try {
          audioBuffer.write((byte) (sample & 0xff));
          audioBuffer.write((byte) ((sample >> 8) & 0xff));
        } catch (Throwable ignore) {
        }
      }

      // Volume messages are only sent between the beginning and the end of speech.
      if (recording) {
        int vol = calculateAmplitude(buffer);

        Message msg = handler.obtainMessage(8);
        msg.arg1 = vol;
        msg.sendToTarget();
      }
    }

    @Override
    public void onEndOfSpeech() {
      recording = false;
      handler.obtainMessage(4).sendToTarget();
    }

    @Override
    public void onContinueRecognize(int flag) {
      handler.obtainMessage(7).sendToTarget();

      log("MSG_ON_CONTINUE_RECOGNITION" + flag);
    }

    @Override
    public void onPartResults(List<List<String>> res) {
      handler.obtainMessage(5, res).sendToTarget();
    }

    @Override
    public void onResults(List<List<String>> lst, Bundle otherParams) {
      Message msg = handler.obtainMessage(1);
      msg.obj = lst;
      msg.setData(otherParams);
      msg.sendToTarget();
    }

    @Override
    public void onQuitQuietly(int code) {
      Message msg = handler.obtainMessage(6);
      Bundle b = new Bundle();
      b.putInt("ERROR", code);
      msg.setData(b);
      msg.sendToTarget();
    }

    @Override
    public void onError(int code) {
      recording = false;
      Message msg = handler.obtainMessage(2);
      Bundle b = new Bundle();
      b.putInt("ERROR", code);
      msg.setData(b);
      msg.sendToTarget();
    }

    // Returns the mean absolute deviation of the samples divided by 100, capped at 99. For {100,
    // -100} the mean is 0 and the deviations are 100 and 100, so their average of 100 gives 1. An
    // empty buffer yields 0, since both divisions are guarded by zero checks.
    private int calculateAmplitude(short[] data) {
      long sum = 0;
      int mean = 0;
      for (int i = 0; i < data.length; i++) {
        sum = sum + data[i];
      }
      if (sum != 0) {
        mean = (int) sum / data.length;
      }
      long l = 0;
      int[] bigData = new int[data.length];
      for (int j = 0; j < data.length; j++) {
        bigData[j] = (data[j] - mean) * (data[j] - mean);
      }
      for (int i : bigData) {
        l = (long) (l + Math.sqrt(i));
      }
      long rms = (long) (l != 0 ? l / data.length : 0);

      int db = (int) (rms / 100);
      if (db >= 100) {
        db = 99;
      }

      return db;
    }
  };

  public static void log(String str) {
  }
}
