/*
 * Implements every PlatformActionListener callback with an empty body, so a caller that passes it
 * gets no reaction to completion, error, cancel, selection or exception; a subclass can override
 * only the callbacks it needs.
 */
package com.evrovan.translator.share;

import com.evrovan.sharelib.core.Platform;
import com.evrovan.sharelib.core.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享平台具体的回调
 */
public class DefaultSharePlatformActionListener implements PlatformActionListener {
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

    }

    @Override
    public void onError(Platform platform, int action, int error_code,String msg) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    @Override
    public void onSelected(Platform platform, int action) {

    }

    @Override
    public void onException(Platform platform, int action, Throwable throwable) {

    }
}
