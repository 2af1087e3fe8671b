/*
 * A contract between the translation logic and the screen that hosts it. Implementations switch
 * the UI between loading, translating and result states and start dictionary lookups. They also
 * expose the current input: language pair, domain and its suffix, hot key, and whether the text
 * came from voice, contrast or a picture. They can also build and report network errors for a
 * failed translation.
 */
package app.ui2;

import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.HotKeyBean;

import app.language.picker.LanguageInfo;
import net.rentarex.NetworkError;

/**
 * 负责翻译界面UI更新，翻译参数获取
 */
public interface TranslateView {

    //隐藏loading状态
    void dismissLoading();

    //显示loading状态
    void showLoading();

    //分享
    void doShare();

    //显示网络不好的弹框
    void showNetWorkErrorView(boolean canPlay);

    /**
     * 界面展示译中UI
     */
    void showTranslatingUI(boolean hasResult, String from, String to);

    /**
     * Like the three-argument form, but with an isAnalytics flag; here the first flag is named
     * showCallTip.
     */
    void showTranslatingUI(boolean showCallTip, String from, String to, boolean isAnalytics);

    void getDictsData(String fromLanType, String toLanType, String text, String fromSource, int source, String transId, boolean byVoice, boolean curtain, boolean picSource);

    /**
     * A second lookup entry that takes a curtain target and an auth token instead of the text and
     * the source flags.
     */
    void getDictsData(String fromLanType, String toLanType, int curtainTarget, String authToken);

    //完成翻译UI展示
    void showTranslatedResultUI(int type, AllDictsBean bean);

    //停止语音录入
    void stopRecording();

    //检查是否彩蛋
    void checkShowEgg(AllDictsBean allDictsBean);

    /**
     * 当键盘高度变化时，需要刷新ｕｉ
     */
    void refreshUIWhenEditHeightChange();

    //向上偏移titlebar高度
    void offsetTitleBar(int deltaY);

    void showRecordIcon();

    int getPicSourcePage();

    //获取当前的专业领域
    int getDomain();

    /**
     * The showToast flag lets the caller choose whether the change is announced to the user.
     */
    void setDomain(int domain, boolean showToast);

    //获取当前选中的领域后缀
    String getDomainSuffix();

    //获取热词
    HotKeyBean getHotKey();

    boolean isFromVoice();

    boolean isFromContrast();

    /**
     * 获得翻译后的对象
     */
    AllDictsBean getAllDictsBean();

    /**
     * 发送翻译失败事件
     */
    void reportNetworkProblem(NetworkError error, String from, String to, String oriWord);

    /**
     * 创建网络错误信息
     * @return NetworkError 网络错误信息
     */
    NetworkError buildError(int errCode, String errMsg);

    /**
     * 设置原文语言类型
     */
    void setFromLanType(LanguageInfo info);

    /**
     * The getters return the language type as a string, whereas setFromLanType takes a
     * LanguageInfo.
     */
    String getFromLanType();

    String getToLanType();
}
