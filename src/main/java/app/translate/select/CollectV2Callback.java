package app.translate.select;

import com.evrovan.translator.select.ClickWordPopView;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;

import app.wordbook.db.WordDao;
import crossing.report.CrossingReporter;

/**
 * Same flow as CollectCallback, but for the V2 collect control: it reports only when the word was
 * not yet collected, and it rebuilds the history with the current brief translation, the
 * pre-toggle state and the current time. The toggle goes through toggleCollectView with no
 * drawable ids.
 */
public class CollectV2Callback implements WordDao.ResultListener {

    public final ClickWordListener listener;
    public final ClickWordPopView view;

    public CollectV2Callback(ClickWordListener listener, ClickWordPopView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onResult(boolean isCollected) {
        if (!isCollected) {
            CrossingReporter.Companion.getCompanionInstance().reportCollect();
        }
        // The text and the V2 collect view come from the listener's bound view, while the context
        // comes from the view passed to the click.
        WordHistory history = new WordHistory(listener.word, listener.fromLang, listener.toLang, listener.view.getBriefTranslate().toString(), isCollected);
        history.setTimeStamp(System.currentTimeMillis());
        listener
                .controller
                .translateRequester
                .toggleCollectView(view.getContext(), history, listener.view.getCollectViewV2(), 9); // 点击收藏按钮收藏
    }
}
