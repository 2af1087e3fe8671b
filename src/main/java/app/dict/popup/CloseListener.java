/*
 * Reacts when the drag layout closes: it stops the loading animation on the controller's current
 * result view, then runs the close callback stored by DictPopupController.show, then calls
 * VoiceHelper.release. The view and the callback are read from the controller at close time, so a
 * null value is skipped and the remaining steps still run.
 */
package app.dict.popup;

import com.evrovan.translator.cameratranslate.view.BottomTextResultView;
import com.evrovan.xpopup.widget.SmartDragLayout;

import app.voice.VoiceHelper;

public final class CloseListener implements SmartDragLayout.OnCloseListener {
    public CloseListener(){
    }

    @Override
    public void onClose() {
        BottomTextResultView view = DictPopupController.INSTANCE.getResultView();
        if (view != null) {
            view.stopLoadingAnim();
        }

        DictPopupController.CloseCallback callback = DictPopupController.INSTANCE.getCloseCallback();
        if (callback != null) {
            callback.onClose();
        }

        VoiceHelper.release();
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragProgress(int total, float progress, boolean left) {
    }
}
