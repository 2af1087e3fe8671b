/*
 * Contract for a view whose current TransY and a TransY height can be read and set, reset, and
 * reported to a TranslationDetector listener.
 */
package com.evrovan.translator.view.webview;

import com.evrovan.translator.widgets.webview.TranslationDetector;

/**
 * 可对TransY进行设置的类
 */
public interface ITranslatable {

    public void setCurrTransY(float trans_y);

    public float getCurrTransY();

    public float getTransYHeight();

    public void setTransYHeight(float h);

    public void reset();

    public void setTranslationListener(TranslationDetector.OnTranslationChangeListener listener);
}
