/*
 * Receives recognition events from the facade: start and end of speech, partial and final text,
 * volume, errors, countdown ticks and speaking timeout.
 */
package com.evrovan.translator.speech.facade;

import android.os.Bundle;
import androidx.annotation.Nullable;

import java.util.List;

public interface SogouSRCallback {

  void onCountdown(int period);

  void onSpeekTimeout();

  void onBeginOfSpeech();

  void onEndOfSpeech();

  void onResults(@Nullable List<String> rcgArr, Bundle data);

  void onPartResults(String string);

  void onError(int error);

  void onVolume(int volume);

  void onContinueRecognize();

}
