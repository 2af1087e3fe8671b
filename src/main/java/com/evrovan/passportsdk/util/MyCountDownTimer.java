package com.evrovan.passportsdk.util;

import android.os.CountDownTimer;

/**
 * The resend countdown of the SMS code pages (onTick each interval, onFinish at the end).
 */
public abstract class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
