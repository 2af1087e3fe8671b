/*
 * Drives a translation popup and records its usage statistics. detectLanguage sends the text off,
 * reads the "data" field of the JSON reply, decrypts it and parses it as a LanDetectBean. Chinese
 * text (zh-CHS) is then translated to English, and any other text from auto to zh-CHS.
 * requestTranslation passes the result to the view, or an empty TranslateBean when there is
 * nothing to show. A failed translation closes the page instead.
 */
package crossing.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.ui.BasePresenter;
import security.crypto.CipherUtils;

import com.evrovan.translator.texttranslate.data.bean.LanDetectBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

import org.json.JSONObject;
import security.crypto.ApiKeys;

public class CrossingPresenter implements BasePresenter {

    public CrossingView view;
    public StatisticsReporter statistics;

    public CrossingPresenter(CrossingView view) {
        this.view = view;
        statistics = new MobStatisticsReporter();
    }

    @Override
    public void start() {
        statistics.recordOpenPage();
    }

    @Override
    public void destroy() {
        // The value 10 matches the value passed to translateText in requestTranslation.
        TranslateApi.cancelRequests(10);
    }

    /**
     * 点击详解统计
     */
    public void onDetailClicked() {
        statistics.recordDetailOpen();
    }

    /**
     * 复制统计
     */
    public void onCopyClicked() {
        statistics.recordCopy();
    }

    public void detectLanguage(final String text) {
        TranslateApi.fetchTranslateResult(text, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull String s, NetworkRequest request) {
                // An empty reply ends here, and neither view method is called.
                if (!TextUtils.isEmpty(s)) {
                    String detct = "";
                    try {
                        JSONObject aa = new JSONObject(s);
                        String response = aa.optString("data");
                        // If parsing or decryption throws, detct stays "" and still goes to
                        // parseFromStr. The empty-bean fallback below applies only when
                        // parseFromStr returns null.
                        detct = CipherUtils.decrypt(ApiKeys.DECRYPTION_KEY, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LanDetectBean detectBean = LanDetectBean.parseFromStr(detct);
                    if (detectBean != null) {
                        detectBean.getText();
                        // Example: a detect code of "zh-CHS" gives ("zh-CHS", "en"), and any other
                        // code, such as "en", gives ("auto", "zh-CHS").
                        if (detectBean.getDetect().equals("zh-CHS")) {
                            requestTranslation(text, "zh-CHS", "en");
                        } else {
                            requestTranslation(text, "auto", "zh-CHS");
                        }
                    } else {
                        view.showTranslateText(new TranslateBean());
                    }
                }

            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                // A detection failure shows an empty bean and keeps the page open, unlike a
                // translation failure.
                view.showTranslateText(new TranslateBean());
            }
        });
    }

    public final void requestTranslation(String text, String from, String to) {
        TranslateApi.translateText(text, "crossing", from, to, 10, new ResponseCallback<TranslateBean>() {
            @Override
            public void onSuccess(@NonNull TranslateBean translateBean, NetworkRequest request) {
                // A null or empty dit counts as no result and is replaced with an empty bean.
                if (!TextUtils.isEmpty(translateBean.getDit())) {
                    view.showTranslateText(translateBean);
                } else {
                    view.showTranslateText(new TranslateBean());
                }
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                view.finishAct();
            }
        });
    }
}
