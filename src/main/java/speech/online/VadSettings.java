/*
 * Writes voice-activity-detection options into the speech SDK's shared settings. applyDefaults
 * turns long mode off, sets threshold 5 and a stored interval of 70, and sets logger debug.
 */
package speech.online;

import com.evrovan.sogouspeech.SogoSpeechSettings;

import ocr.translate.Logger2;

public final class VadSettings {

  public static final VadSettings INSTANCE = new VadSettings();

  public final void setThreshold(int threshold) {
    // Values outside 1..10 are ignored. The same value is stored as a float for both the bos and
    // eos thresholds.
    if (1 <= threshold && 10 >= threshold) {
      SogoSpeechSettings.shareInstance()
          .setProperty("asr.online.vad.bos", Float.valueOf((float) threshold));
      SogoSpeechSettings.shareInstance()
          .setProperty("asr.online.vad.eos", Float.valueOf((float) threshold));
    }
  }

  public final void setMaxInterval(int maxInterval) {
    // 10 is added, so the 60 from applyDefaults stores 70 as both the interval and the maximum
    // audio length.
    int i = maxInterval + 10;
    SogoSpeechSettings.shareInstance()
        .setProperty("asr.online.vad.max.interval", Integer.valueOf(i));
    SogoSpeechSettings.shareInstance()
        .setProperty("asr.online.vad.max.audio.length", Integer.valueOf(i));
  }

  public final void setLongModeEnabled(boolean enabled) {
    SogoSpeechSettings.shareInstance()
        .setProperty("asr.online.vad.long-mode.enable", enabled);
  }

  public final void applyDefaults(boolean debug) {
    setLongModeEnabled(false);
    setThreshold(5);
    setMaxInterval(60);
    Logger2.setDebug(debug);
  }
}
