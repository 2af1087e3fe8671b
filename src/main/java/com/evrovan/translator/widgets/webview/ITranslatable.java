/*
 * Contract for holding a vertical translation range and current offset, reporting offset changes
 * to a listener, and resetting the offset.
 */
package com.evrovan.translator.widgets.webview;

public interface ITranslatable {

    void setTransYHeight(float height);

    void setCurrTransY(float transY);

    float getTransYHeight();

    float getCurrTransY();

    void setTranslationListener(TranslationDetector.OnTranslationChangeListener translationListener);

    void reset();
}
