/*
 * Lets the presenter show a translation result (possibly an empty bean) or close the page.
 */
package crossing.presenter;

import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

public interface CrossingView {

    /**
     * 用于显示翻译结果
     *
     * @param text 返回的翻译结果
     */
    void showTranslateText(@Nullable TranslateBean text);

    /**
     * 用于关闭当前页面
     */
    void finishAct();
}
