/*
 * Registration points for three TouchScaleManager listener kinds: manual focus, scale touch and
 * fling gestures, each set through its own method.
 */
package app.camera.control;

import com.evrovan.translator.cameratranslate.camera.TouchScaleManager;

public interface TouchListenerHost {

    public void setManualFocusListener(TouchScaleManager.ManualFocusListener listener);

    public void setScaleTouchListener(TouchScaleManager.ScaleTouchListener listener);

    public void setOnFlingListener(TouchScaleManager.FlingListener listener);
}
