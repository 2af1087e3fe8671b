/*
 * Passes the online recognition language to the speech SDK's shared settings object. getInstance
 * returns one holder-created instance, though the class keeps no state of its own.
 */
package speech.online;

import com.evrovan.sogouspeech.SogoSpeechSettings;

/**
 * 在语音识别中的语言设置
 */

public class LanguageSettings {

  public void setLanguage(final String language) {
    SogoSpeechSettings.shareInstance()
        .setProperty("asr.online.language", language);
  }

  public static class SingletonHolder {
    public static LanguageSettings INSTANCE = new LanguageSettings();

    public static LanguageSettings getInstance() {
      return INSTANCE;
    }
  }

  public static LanguageSettings getInstance() {
    return LanguageSettings.SingletonHolder.getInstance();
  }
}
