/*
 * Receives whether the clicked word is already in the word book and toggles it using the older
 * collect icon, switching between the collected and uncollected drawables. A report is sent only
 * on the not-yet-collected path. The history handed to toggleCollect is rebuilt with the view's
 * current brief translation, the current time and the state before the toggle.
 */
package app.translate.select;

import com.evrovan.translator.R;
import com.evrovan.translator.select.ClickWordPopView;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;

import app.wordbook.db.WordDao;
import crossing.report.CrossingReporter;

public class CollectCallback implements WordDao.ResultListener {

    public final ClickWordListener listener;
    public final ClickWordPopView view;

    public CollectCallback(ClickWordListener listener, ClickWordPopView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onResult(boolean isCollected) {
        if (!isCollected) {
            CrossingReporter.Companion.getCompanionInstance().reportCollect();
        }
        // The brief text and the collect view come from the listener's bound view; the context
        // comes from the view passed into the click.
        WordHistory history = new WordHistory(listener.word, listener.fromLang, listener.toLang, listener.view.getBriefTranslate().toString(), isCollected);
        history.setTimeStamp(System.currentTimeMillis());
        listener
                .controller
                .translateRequester
                .toggleCollect(view.getContext(), R.drawable.home_collect_collected, R.drawable.home_collect_uncollected, history, listener.view.getCollectView(), 9); // 点击收藏按钮收藏
    }
}
