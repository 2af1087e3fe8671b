/*
 * Contract for starting, stopping and cancelling speech recognition, with an optional speaking
 * countdown.
 */
package com.evrovan.translator.speech.facade;

import androidx.annotation.CheckResult;

public interface SogouSR {

  void setCountDown(int countDown, boolean stop);

  void start(boolean showDlg, boolean autoStop);

  @CheckResult
  boolean stop();

  void cancel();

  void setCallback(SogouSRCallback callback);

}
