/*
 * Receives the dictionary result for one lookup started by DictPopupController.lookupWord. On
 * success it caches the word, reports a search event with the word count, shows the data in the
 * controller's current result view, and resets both logged flags so the height-change reports can
 * fire again for the new result. On error it reports a failure event, hides the popup and shows a
 * failure toast.
 */
package app.dict.popup;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.cameratranslate.view.BottomTextResultView;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;

import app.lookup.WordLookup;
import app.network.ResponseCallback;
import app.util2.StringUtils;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LookupCallback implements ResponseCallback<AllDictsBean> {

    @NotNull
    public final String word;

    public LookupCallback(@NotNull String word) {
        this.word = word;
    }

    @Override
    public void onSuccess(@NotNull AllDictsBean data, @Nullable NetworkRequest request) {

        WordLookup.INSTANCE.cacheShortEnglishWord(this.word, "en", "zh-CHS");
        SearchEventReporter.INSTANCE.reportEvent2012(StringUtils.countWords(word), word);

        BottomTextResultView view = DictPopupController.INSTANCE.getResultView();
        if (view != null) {
            view.showResult(data);
        }

        DictPopupController.setWordLogged(DictPopupController.INSTANCE, false);
        DictPopupController.setFullLogged(DictPopupController.INSTANCE, false);
    }

    @Override
    public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
        SearchEventReporter.INSTANCE.reportEvent2013(StringUtils.countWords(word), word);
        DictPopupController.INSTANCE.hidePopup();
        // The context comes from the controller's weak reference and can be null after release.
        STToastUtils.show(DictPopupController.INSTANCE.getContextRef().get(), "翻译失败");
    }
}
