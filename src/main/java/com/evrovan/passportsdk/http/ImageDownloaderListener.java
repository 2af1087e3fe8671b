package com.evrovan.passportsdk.http;

import android.graphics.Bitmap;

/**
 * Gets a downloaded image (a check code), or the error message.
 */
public interface ImageDownloaderListener {

    void onSuccess(Bitmap bitmap);

    void onFail(String errorMessage);
}
