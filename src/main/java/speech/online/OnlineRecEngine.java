/*
 * Drives online speech recognition: it captures microphone audio on a worker thread, feeds it to
 * the SDK as numbered packets, and turns SDK events into RecognizeListener callbacks.
 * startRecognizing sets up the SDK session through initEngine, sets the language, resets the ring
 * buffer and the collected text, and starts the record thread. Audio reaches the SDK through
 * audioSourceListener.onNewData, either straight through sendAudio or re-cut by recognizeChunks.
 * stopRecording ends capture, and the resulting onEnd sends stop and clears recordThread; destroy
 * also ends the SDK session.
 */
package speech.online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.audiosource.AudioRecordDataProviderFactory;
import com.evrovan.audiosource.DefaultAudioSource;
import com.evrovan.audiosource.IAudioSource;
import com.evrovan.audiosource.IAudioSourceListener;
import com.evrovan.sogouspeech.EventListener;
import com.evrovan.sogouspeech.SogoSpeech;
import com.evrovan.sogouspeech.SogoSpeechSettings;
import com.evrovan.sogouspeech.ZhiyinInitInfo;

import speech.common.AudioRingBuffer;
import ocr.translate.Logger2;

/**
 * 在线语音识别引擎
 */
public class OnlineRecEngine {
  public SogoSpeech speech;  //语音SDK
  public DefaultAudioSource audioSource = null;  //音频对象

  public LanguageSettings languageSettings = LanguageSettings.getInstance();  //语言设置

  public volatile boolean logEnabled = false;

  //累计的识别结果
  public String lastResult = null;

  //用于重新分包的音频缓存
  public AudioRingBuffer audioBuffer = null;
  /**
   * Stays -1 until onBegin stores the capture start time; while it is not positive, logTotalCost
   * prints no duration.
   */
  public long startTime = -1;


  /**
   * The default listener only logs. Any non-null listener passed to initEngine or startRecognizing
   * replaces it.
   */
  public RecognizeListener listener = new RecognizeListener() {
    @Override public void onEvent(String s, String s1, byte[] bytes, int i, int i1, Object o) {
      Logger2.verbose("eventName: " + s);
    }

    @Override public void onResult(String s) {
      Logger2.log("onRecognizeResult " + s);
    }

    @Override public void onError(int errorCode, String domain, String s2) {
      Logger2.log("onError code: " + errorCode + "；" + " msg:" + domain + "; detailMsg: " + s2);
    }

    @Override public void onEnd() {
      Logger2.log("end");
    }

    @Override public void onVolume(double db) {
    }

    @Override public void start() {
      Logger2.log("start");
    }
  };

  //语音输入线程
  public Thread recordThread = null;


  //当前线程内的消息回调
  public OnlineRecEngine() {
    new Handler(Looper.myLooper()) {
      @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
          default:
            break;
        }
      }
    };
  }

  /**
   * Set in initEngine and cleared in destroy. Together with non-null audioSource and speech, it
   * makes initEngine skip setup.
   */
  public boolean started = false;

  public final void initEngine(Context context, RecognizeListener listener) {
    if (null != listener) {
      this.listener = listener;
    }
    // A repeated call only swaps the listener. After destroy, started is false, so a new
    // SogoSpeech is created and registered.
    if (started && audioSource != null && speech != null) {
      // 已初始化时不重复创建
      return;
    }
    started = true;
    // A null or empty SogoSpeech.sBaseUrl throws IllegalStateException here, before any SDK object
    // is created.
    if (TextUtils.isEmpty(SogoSpeech.sBaseUrl)) {
      throw new IllegalStateException("speech BaseUrl is null");
    }

    speech = new SogoSpeech(context);
    speech.registerListener(new EventListener() {
      @Override
      public void onError(String eventName, int error, String s, Object bufferObject) {
        eventName = eventName == null ? "null" : eventName;
        s = s == null ? "null" : s;
        Log.e("testAsr", "onError " + error + ", domain: " + eventName + ", description: " + s);
        // SDK errors stop capture first, then reach the caller with a missing domain or
        // description replaced by the text "null".
        stopRecording();
        OnlineRecEngine.this.listener.onError(error, eventName, s);
      }

      @Override
      public void onEvent(String eventName, String param, byte[] bData, int dLen, int nStatus,
                          Object bufferObject) {
        String lastResult = "";
        if (eventName != null) {
          switch (eventName) {

            // Final segment results are appended to lastResult and reported with a trailing
            // newline. For example, "hello" then " world" reports "hello world\n".
            case "asr.online.last.result":
              if (OnlineRecEngine.this.lastResult == null) {
                OnlineRecEngine.this.lastResult = param;
              } else {
                OnlineRecEngine.this.lastResult = OnlineRecEngine.this.lastResult + param;
              }

              lastResult = OnlineRecEngine.this.lastResult + "\n";
              OnlineRecEngine.this.listener.onResult(lastResult);
              break;

            // End of speech detected by the SDK stops the microphone, which later triggers
            // audioSourceListener.onEnd.
            case "asr.online.speech.end":
              stopRecording();
              break;
            // Partial results are shown after the stored text but are not kept, so each partial
            // replaces the one before.
            case "asr.online.part.result":
              if (OnlineRecEngine.this.lastResult == null) {
                lastResult = param;
              } else {
                lastResult = OnlineRecEngine.this.lastResult + param;
              }
              OnlineRecEngine.this.listener.onResult(lastResult);
              break;
            case "asr.online.completed":
              OnlineRecEngine.this.listener.onEnd();
              break;

            default:
              break;
          }
        }
        // Every event, including one with a null name, is also forwarded raw to the caller after
        // the handling above.
        OnlineRecEngine.this.listener.onEvent(eventName, param, bData, dLen, nStatus, bufferObject);
      }
    });
    // The audio source is created only once and reused by later initEngine calls.
    speech.send("asr.online.create", null, null, 0, 0);

    if (audioSource == null) {
      AudioRecordDataProviderFactory dataProviderFactory=new AudioRecordDataProviderFactory(context);
      audioSource =
          new DefaultAudioSource(
              dataProviderFactory
             );
    }
  }

  public final void logTotalCost() {
    String msg = "end, total cast: ";
    if (startTime > 0) {
      msg += (System.currentTimeMillis() - startTime);
    }
    Logger2.log(msg);
  }

  public void destroy() {
    stopRecording();
    started = false;
    if (speech != null) {
      speech.send("asr.online.destroy", null, null, 0, 0);
    }
  }

  public static void initSpeechInfo(Context context, String uuid, String token, String baseURL,
                                    String appId, String appKey) {
    SogoSpeech.initZhiyinInfo(context, new ZhiyinInitInfo.Builder().setBaseUrl(baseURL)
        .setUuid(uuid)
        .setToken(token)
        .setAppid(appId)
        .setAppkey(appKey)
        .create());
  }

  /**************************************************************************
   *                         I N N E R  -- API
   **************************************************************************/


  private final int PACKAGE_SIZE = 2048;

  /**
   * Collects samples in audioBuffer and sends them in packets of PACKAGE_SIZE (2048) samples. For
   * example, 1500 buffered samples plus 3000 new ones make 4500; two 2048-sample packets go out
   * and 404 samples wait for the next call.
   */
  public final void recognizeChunks(short[] body, int audioSize, int serial, boolean end) {

    Logger2.debug("OnlineRecEngine",
        "data to resizeShortAudioData size is " + body.length + " packageid = " + serial
            + "  package size = " + PACKAGE_SIZE);

    if (body != null) {
      audioBuffer.write(body, audioSize);
    }
    // 标记最后一包
    end = serial < 0;

    do {
      int availableSize = audioBuffer.available();

      // Unless input has ended, fewer than 2048 samples stay buffered for the next call.
      if (availableSize < PACKAGE_SIZE && !end) {
        // 当前数据量不够分成一大包
        return;
      }

      // 当前可用的数据批量作为整包
      int partSize = Math.min(availableSize, PACKAGE_SIZE);
      short[] part = new short[partSize];
      audioBuffer.read(part, partSize);
      int bosOrEos = 0;
      // Only the packet that empties the buffer at the end gets a negative id; earlier packets
      // keep the positive id.
      if (audioBuffer.available() == 0 && end) {
        // 如果输入结束，并且当前的整包确保可以覆盖所有数据的话，需要标记为结束包。
        bosOrEos = -Math.abs(serial);
      } else {
        // 其他情况都不是结束包,用正数
        bosOrEos = Math.abs(serial);
      }
      try {
        Logger2.info("OnlineRecEngine",
            "bytes to recognize size is " + part.length + "  part size is " + partSize
                + "  package id is " + bosOrEos);
        // With vadFlag 0, sendAudio passes the id through unchanged; the timestamp argument is not
        // read there.
        sendAudio(part, bosOrEos, 16000, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } while (audioBuffer.available() > 0);

    if (end) {
      // 已结束，确保清空最后一个标定后的数据。
      audioBuffer.clear();
    }
  }

  public final void sendAudio(short[] audioData, long sampleCount, long timestamp, int vadFlag) {
    if (speech != null) {
      SogoSpeechSettings.shareInstance().setProperty("wakeup.is.needed", false);
      // Packet id 1 sends asr.online.start before its audio.
      if (sampleCount == 1) {
        speech.send("asr.online.start", "", null, 0, 0);
      }
      int bosOrEos = (int) sampleCount;
      // A vadFlag of 1 makes the id negative, so the SDK treats this packet as the last one of the
      // utterance.
      if (vadFlag == 1) {
        bosOrEos = -Math.abs(bosOrEos);//bosOrEos为负数时，代表本次的音频作为这句话最后一包
      }
      speech.send("asr.online.recognize", "", audioData, bosOrEos, 0);
    }
  }

  /**
   * Reports volume as 10*log10 of the mean squared sample. For example, samples all equal to 1000
   * give a mean of 1e6, which is 60 dB.
   */
  public final void calculateVolume(short[] data) {
    double vol = 0;
    for (int i = 0; i < data.length; i++) {
      double v = data[i] * data[i];
      vol += v;
    }
    vol /= data.length;
    vol = 10 * Math.log10(vol);
    if (listener != null) {
      listener.onVolume(vol);
    }
  }

  public void startRecognizing(String languageType, Context myContext, RecognizeListener myListener) {

    if (null != myListener) {
      listener = myListener;
    }

    initEngine(myContext, listener);

    languageSettings.setLanguage(languageType);

    // The 16000-sample buffer is created once and emptied at every start, so leftover samples from
    // an earlier session are never sent.
    if (audioBuffer == null) {
      audioBuffer = new AudioRingBuffer(16000);
    }
    audioBuffer.clear();

    // Resets the collected text so results from an earlier session are not put in front of new
    // ones.
    lastResult = null;

    // Only one record thread runs. onEnd resets this to null so the next startRecognizing can start another.
    if (recordThread == null) {
      audioSource.addAudioSourceListener(audioSourceListener);
      recordThread = new Thread(audioSource, "audioRecordSource");
      recordThread.start();
    }
  }

  public IAudioSourceListener audioSourceListener = new IAudioSourceListener() {
    @Override public void onBegin(IAudioSource audioSource) {
      OnlineRecEngine.this.startTime = System.currentTimeMillis();
      listener.start();
      if (speech != null) {
        // Each capture start opens a new recognition in the SDK.
        speech.send("asr.online.start", "", null, 0, 0);
      }
    }

    @Override
    public void onEnd(IAudioSource audioSource, int code, Exception e, long recordTime) {
      logTotalCost();
      if (speech != null) {
        speech.send("asr.online.stop", null, null, 0, 0);
      }
      // Removed here and re-added in startRecognizing, so the listener is never registered twice.
      OnlineRecEngine.this.audioSource.removeAudioSourceListener(this);
      recordThread = null;
    }

    @Override public void onNewData(IAudioSource audioSource, Object paramT, long serial, long ts,
                                    int vadFlag) {
      short[] data = (short[]) paramT;
      calculateVolume(data);  //计算音量
      // Full 2048-sample packets, or any packet while VAD is off, go straight to the SDK.
      // Otherwise the packet is re-cut, with vadFlag 1 turned into a negative serial so that
      // recognizeChunks ends the input.
      if (data.length == PACKAGE_SIZE || !SogoSpeechSettings.shareInstance().enableVad) {
        //整包或未开启VAD时直接发送
        sendAudio(data, serial, ts, vadFlag);
      } else {
        //按整包大小重新分包
        recognizeChunks(data, data.length, vadFlag == 1 ? -Math.abs((int) serial) : (int) serial,
            vadFlag == 1);
      }
    }
  };

  public void stopRecording() {
    // Only stops a running capture; the stop message to the SDK follows from onEnd.
    if (recordThread != null && audioSource != null) {
      audioSource.stop();
    }
  }

  /**
   * Passing false does not switch Logger2 debug off.
   */
  public void setDebug(boolean enabled) {
    logEnabled = enabled;
    if (logEnabled) {
      Logger2.setDebug(enabled);
    }
  }

  /**
   * 录音过程中的回调接口
   */
  public interface RecognizeListener {
    void start();

    void onResult(String result);

    void onVolume(double db);

    void onError(int errorCode, String domain, String detailMsg);

    void onEnd();

    void onEvent(String domain, String param, byte[] data, int length, int status, Object extra);
  }
}
