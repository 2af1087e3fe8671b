/*
 * Routes the actions of one click-word popup view back to the controller and the word book. Both
 * collect buttons first ask WordDao whether the word is already saved and hand the answer to
 * CollectCallback or CollectV2Callback, which do the toggle. Retry re-runs the online lookup, and
 * see-detail opens the full translator. The constructor captures every value once, when the
 * controller's bindClickView runs, so each bound popup gets its own listener tied to its word,
 * languages and window.
 */
package app.translate.select;

import android.content.Context;
import android.widget.PopupWindow;

import com.evrovan.translator.select.ClickWordPopView;
import com.evrovan.translator.select.NetClickWordPopView;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.wordbook.db.WordDao;
import app.selection.popup.SelectionManager;
import crossing.report.CrossingReporter;

public class ClickWordListener implements ClickWordPopView.ClickWordPopListener {

    public final ClickWordPopupController controller;
    public final String fromLang;
    public final String toLang;
    public final String word;
    public final Context context;
    public final PopupWindow window;
    public final WordHistory history;
    public final ClickWordPopView view;

    public ClickWordListener(ClickWordPopupController controller, String fromLang, String toLang, String word, Context context, PopupWindow window, WordHistory history, ClickWordPopView view) {
        this.controller = controller;
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.word = word;
        this.context = context;
        this.window = window;
        this.history = history;
        this.view = view;
    }

    @Override
    public void onCollectClick(ClickWordPopView clickWordPopView) {
        // The history came from bindClickView with an empty brief translation; it only serves the
        // lookup here, and the callback rebuilds it with the view's current brief text.
        final WordItem item = new WordItem(history);
        WordDao.Companion.getInstance().translateItem(item, new CollectV2Callback(this, clickWordPopView));
    }

    @Override
    public void onRetry() {
        // Only a network view can be re-queried; a view filled from a local dictionary hit ignores
        // retry.
        if (view instanceof NetClickWordPopView) {
            CrossingReporter.Companion.getCompanionInstance().reportRetry();
            controller.queryNetWord(fromLang, toLang, word, window, (NetClickWordPopView) view);
        }
    }

    @Override
    public void onSeeDetail(ClickWordPopView clickWordPopView) {
        // 跳转翻译
        JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo(fromLang, toLang, 12, word, "", false);
        // After the translator is opened, popups close through SelectionManager rather than
        // window.dismiss. This is skipped when the window is null or already hidden.
        NormalStackTranslateActivity.jumpToTranslator(context, jumpTranslateInfo);
        if (window != null && window.isShowing()) {
            SelectionManager.getInstance().dismissPopups();
        }

    }

    @Override
    public void onCollect(ClickWordPopView clickWordPopView) {
        // Same saved-state query as onCollectClick, but CollectCallback answers it by toggling the
        // older collect icon with drawable resources instead of the V2 view.
        final WordItem item = new WordItem(history);
        WordDao.Companion.getInstance().translateItem(item, new CollectCallback(this, clickWordPopView));
    }

}
