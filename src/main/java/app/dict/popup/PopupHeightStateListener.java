/*
 * Sends analytics reports as the popup's drag layout changes height, each carrying the word count
 * and text of the controller's last lookup. Nothing is reported before the first lookup, while
 * lastWord is null. The full-expand and half-expand reports go out once per result, guarded by the
 * controller's two flags that LookupCallback clears on success. The collapse report goes out on
 * every collapse.
 */
package app.dict.popup;

import com.evrovan.xpopup.widget.SmartDragLayout2;

import app.util2.StringUtils;

public final class PopupHeightStateListener implements SmartDragLayout2.HeightStateListener {
    public PopupHeightStateListener(){
    }

    @Override
    public void onFullExpand() {
        String it = DictPopupController.getLastWord(DictPopupController.INSTANCE);
        if (it != null) {
            if (!DictPopupController.isWordLogged(DictPopupController.INSTANCE)) {
                // countWords reads lastWord a second time, and it gets the same value as it.
                SearchEventReporter.INSTANCE.reportEvent2010(StringUtils.countWords(DictPopupController.getLastWord(DictPopupController.INSTANCE)), it);
                DictPopupController.setWordLogged(DictPopupController.INSTANCE, true);
            }
        }
    }

    @Override
    public void onCollapse() {
        String it = DictPopupController.getLastWord(DictPopupController.INSTANCE);
        if (it != null) {
            SearchEventReporter.INSTANCE.reportEvent2008(StringUtils.countWords(DictPopupController.getLastWord(DictPopupController.INSTANCE)), it);
        }
    }

    @Override
    public void onHalfExpand() {
        String it = DictPopupController.getLastWord(DictPopupController.INSTANCE);
        if (it != null) {
            if (!DictPopupController.isFullLogged(DictPopupController.INSTANCE)) {
                SearchEventReporter.INSTANCE.reportEvent2009(StringUtils.countWords(DictPopupController.getLastWord(DictPopupController.INSTANCE)), it);
                DictPopupController.setFullLogged(DictPopupController.INSTANCE, true);
            }
        }
    }
}
