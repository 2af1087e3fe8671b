/*
 * Handles the online translation for one network popup view. Success goes to handleBean, and
 * failure goes to requestFallback, which starts machine translation; that result returns through
 * MachineTransCallback to handleBean or handleError. Both handlers first call isPopupGone, so
 * results arriving after dismissal or activity teardown are dropped. Otherwise they fill or mark
 * the view and ask the controller to reposition the popup.
 */
package app.translate.select;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.evrovan.translator.select.NetClickWordPopView;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

import app.network.ResponseCallback;
import app.translate.offline.MachineTranslator;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.lookup.WordLookup;
import crossing.report.CrossingReporter;

public class NetTranslateCallback implements ResponseCallback<TranslateBean> {

    public final PopupWindow window;
    public final ClickWordPopupController controller;
    public final String fromLang;
    public final String toLang;
    public final String word;
    public final NetClickWordPopView view;

    public NetTranslateCallback(ClickWordPopupController controller, PopupWindow popupWindow, String fromLang, String toLang, String word, NetClickWordPopView view) {
        this.controller = controller;
        this.window = popupWindow;
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.word = word;
        this.view = view;
    }

    @Override
    public void onSuccess(@NonNull final TranslateBean response, NetworkRequest originRequest) {
        handleBean(response);
    }

    @Override
    public void onError(NetworkError error, NetworkRequest originRequest) {
        requestFallback();
    }

    // 网络请求失败时改用机器翻译
    public final void requestFallback() {
        // The fallback starts only while the popup is still showing.
        if (window == null || !window.isShowing()) {
            return;
        }

        MachineTranslator.getInstance().translateSafely(this.fromLang, this.toLang, this.word, new MachineTransCallback(this));
    }

    /**
     * Returns true when the window is null or hidden. If there is no content view, it returns
     * false because there is no context to check. Otherwise it returns true only when the
     * content's context is an Activity that is finishing or destroyed; for example, a showing
     * popup inside a finishing activity counts as gone.
     */
    public final boolean isPopupGone() {
        if (window == null || !window.isShowing()) {
            return true;
        }
        if (window.getContentView() == null) {
            return false;
        }
        Context context = window.getContentView().getContext();
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    public final void handleError() {
        if (isPopupGone()) {
            return;
        }
        // The error view replaces the loading state, and the popup is moved to match the view's
        // new size.
        view.showErrorView();
        controller.updatePopupLayout(view, window);
        CrossingReporter.Companion.getCompanionInstance().reportError();
    }

    public final void handleBean(TranslateBean bean) {
        if (isPopupGone()) {
            return;
        }
        // The original text and language pair are passed to WordLookup before the view is filled.
        WordLookup.INSTANCE.cacheShortEnglishWord(bean.getOrig_text(), bean.getFrom(), bean.getTo());
        view.initData(bean.getFrom(), bean.getTo(), bean.getText(), bean.getDit());
        // The content is set to the same view again after initData, and then the popup moves to
        // the view's new y.
        window.setContentView(view);
        controller.updatePopupLayout(view, window);
    }
}
