/*
 * Builds every server address the app requests. Relative endpoint paths go through buildUtl, which
 * picks an HTTPS base when the path appears in the static paths list and a plain-HTTP base
 * otherwise, then appends the path unchanged. Static pages and a few services are returned as
 * fixed absolute addresses and skip buildUtl. The list is filled once in the static initializer,
 * which runs before any method of the class can be called, so every accessor sees the complete
 * list. No accessor keeps state between calls.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于收藏所有请求的接口
 *
 */
public class ApiUrls {
    /**
     * Membership in this list is the only thing that routes a path to the HTTPS base. Matching
     * uses List.contains, so it is exact and case-sensitive: a path with a leading slash,
     * different case or an extra segment falls to the plain-HTTP base. The list is public and
     * mutable, order has no effect on routing, and each lookup is a linear scan.
     */
    public static final List<String> paths = new ArrayList<>();
    static {
        List<String> hosts=new ArrayList<>();
        // An accessor's path must appear here verbatim to reach the HTTPS base; a new endpoint
        // that is not added here resolves to the plain-HTTP base.
        paths.add("translate/quickFeedback");
        paths.add("translate/feedback");
        paths.add("translate/getAppConsoleInfoV2");
        paths.add("translate/getAppIndexInfoV2");
        paths.add("translate/getQC");
        paths.add("translate/getQCV2");
        paths.add("translate/getOfflinePackage");
        paths.add("translate/reportCollectionArticle");
        paths.add("translate/likeOrNot");
        paths.add("translate/getSuggV2");
        paths.add("translate/syncWordbook");
        paths.add("translate/setDefaultWordbook");
        paths.add("translate/getCollectionArticleList");
        paths.add("translate/textTranslation");
        paths.add("translate/languagesCheck");
        paths.add("translate/machineTranslate");
        paths.add("translate/getFeedKeyWord");
        paths.add("translate/getVersionUpdate");
        paths.add("translate/writingAssistant");
        paths.add("translate/writingAssistant/cancelReplaceAndPolish");
        paths.add("translate/writingAssistant/recordPolished");
        paths.add("translate/writingAssistant/reportErrorV2");
        paths.add("translate/writingAssistant/reportError");
        paths.add("translate/writingAssistant/correctionPolish");

        paths.add("translate/getCollectFlag");
        paths.add("translate/getArticleData");
        paths.add("translate/setAppScore");
        paths.add("translate/logoutPassport");
        paths.add("docTranslate/getMyDocs");
        paths.add("docTranslate/uploadDocMob");
        paths.add("docTranslate/getDocState");
        paths.add("docTranslate/deleteMyDoc");
        paths.add("translate/writingAssistant/handwritingRecognition");
        paths.add("translate/getGaoKaoHotWords");

        paths.add("translate/getTTSToken");
        paths.add("docTranslate/getDocResults");
        paths.add("marketing/getTreasureBook");
        paths.add("translate/checkSplashScreenState");
        paths.add("translate/downloadSplashScreen");
        // These paths carry no "translate/" prefix; they are listed as they stand and are appended
        // directly after the HTTPS base.
        paths.add("textTranslationV3");
        paths.add("baikeTranslationV3");
        paths.add("getAppIndexInfoV3");
        paths.add("getFeedInfoList");
        paths.add("getKeywordsV2");

        paths.add("docTranslate/getMyDocsMob");
        paths.add("docTranslate/deleteMyDocsMob");
        paths.add("docTranslate/getComparisonDocMob");
        paths.add("docTranslate/previewMob");
        paths.add("translate/syncWordbookV2");
        paths.add("appFeedback");
        paths.add("sogouOcr");
        paths.add("wordbook/syncWord");
        paths.add("wordbook/getRecommendWordbookList");
        paths.add("wordbook/syncBook");
        paths.add("wordbook/getSelfWordbookList");
        paths.add("wordbook/getWordList");
        paths.add("wordbook/getWordInfo");
        paths.add("wordbook/syncOldNewData");
        paths.add("wordbook/getHistoryBook");
        paths.add("wordbook/getUpdateWordList");
        paths.add("wordbook/clearHistoryBook");

    }

    public static String versionUpdateUrl(){
        // The version-update path is listed, so this resolves to the HTTPS base.
        return buildUtl("translate/getVersionUpdate");
    }

    public static String authorityUrl(){
        return "https://www.translator.example/app/authorityAndroid";
    }

    public static String infoCollectListUrl(){
        return "https://www.translator.example/app/inforCollectList";
    }

    public static String baikeTranslationUrl(){
        return buildUtl("baikeTranslationV3");
    }

    public static String ocrUrl(){
        // Uses the OCR path from the list. getOcrUrl returns the handwriting-recognition address
        // instead, so the two accessors return different values.
        return buildUtl("sogouOcr");
    }

    /** The form OcrUploader calls: the handwriting recognition of the writing assistant. */
    public static String getOcrUrl(){
        return handwritingUrl();
    }

    public static String checkSplashScreenStateUrl(){
        return buildUtl("translate/checkSplashScreenState");
    }

    public static String clearHistoryBookUrl(){
        return buildUtl("wordbook/clearHistoryBook");
    }

    public static String collectFlagUrl(){
        return buildUtl("translate/getCollectFlag");
    }

    /**
     * 列表中的 path 使用 translateServer 地址
     * @param path 接口地址的path
     * @return 返回接口的完整地址
     */
    public static String buildUtl(String path){
        // Example: "wordbook/syncWord" is listed, so the result is the HTTPS base followed by that
        // path. "startpageconfig" is not listed, so it gets the plain-HTTP base. A null path is
        // not contained in the list, and string concatenation turns it into the text "null" after
        // the plain-HTTP base.
        String host;
        if(paths.contains(path)){
            host="https://app.translator.example/translateServer/";
        }else{
            host="http://www.translator.example/reventondc/";
        }
        return host+path;
    }

    public static String treasureBookUrl(){
        return buildUtl("marketing/getTreasureBook");
    }

    public static String cancelReplaceAndPolishUrl(){
        return buildUtl("translate/writingAssistant/cancelReplaceAndPolish");
    }

    public static String recordPolishedUrl(){
        return buildUtl("translate/writingAssistant/recordPolished");
    }

    public static String correctionPolishUrl(){
        return buildUtl("translate/writingAssistant/correctionPolish");
    }

    public static String deleteMyDocUrl(){
        return buildUtl("docTranslate/deleteMyDoc");
    }

    public static String docResultsUrl(){
        return buildUtl("docTranslate/getDocResults");
    }

    public static String previewUrl(){
        // The Mob document endpoints (preview, comparison, list, delete) are all listed and
        // resolve to the HTTPS base. deleteMyDocUrl uses the separate non-Mob delete path, which
        // is also listed.
        return buildUtl("docTranslate/previewMob");
    }

    public static String comparisonDocUrl(){
        return buildUtl("docTranslate/getComparisonDocMob");
    }

    public static String myDocsMobUrl(){
        return buildUtl("docTranslate/getMyDocsMob");
    }

    public static String deleteMyDocsMobUrl(){
        return buildUtl("docTranslate/deleteMyDocsMob");
    }

    public static String appIndexInfoV2Url(){
        return buildUtl("translate/getAppIndexInfoV2");
    }

    public static String appIndexInfoV3Url(){
        // The V3 path has no prefix but is listed, so it shares the HTTPS base with the V2 path.
        return buildUtl("getAppIndexInfoV3");
    }

    public static String feedbackUrl(){
        return buildUtl("translate/feedback");
    }

    public static String feedKeyWordUrl(){
        return buildUtl("translate/getFeedKeyWord");
    }

    public static String feedInfoListUrl(){
        return buildUtl("getFeedInfoList");
    }

    public static String handwritingUrl(){
        // Also the target of getOcrUrl, so changing this path changes both accessors.
        return buildUtl("translate/writingAssistant/handwritingRecognition");
    }

    public static String historyBookUrl(){
        return buildUtl("wordbook/getHistoryBook");
    }

    public static String gaoKaoHotWordsUrl(){
        return buildUtl("translate/getGaoKaoHotWords");
    }

    public static String keywordsUrl(){
        return buildUtl("getKeywordsV2");
    }

    public static String kidsPrivacyPolicyUrl(){
        return "https://privacy.policy.example/policy/kids-privacypolicy";
    }

    public static String likeOrNotUrl(){
        return buildUtl("translate/likeOrNot");
    }

    public static String collectionArticleListUrl(){
        return buildUtl("translate/getCollectionArticleList");
    }

    public static String logoutUrl(){
        return buildUtl("translate/logoutPassport");
    }

    public static String languagesCheckUrl(){
        return buildUtl("translate/languagesCheck");
    }

    public static String machineTranslateUrl(){
        return buildUtl("translate/machineTranslate");
    }

    public static String docStateUrl(){
        return buildUtl("docTranslate/getDocState");
    }

    public static String myDocsUrl(){
        return buildUtl("docTranslate/getMyDocs");
    }

    public static String appFeedbackUrl(){
        return buildUtl("appFeedback");
    }

    public static String offlinePackageUrl(){
        return buildUtl("translate/getOfflinePackage");
    }

    public static String privacySimpleUrl(){
        return "https://www.translator.example/app/privacyNewSimple";
    }

    public static String privacyUrl(){
        return "https://www.translator.example/app/privacyNew";
    }

    /**
     * privacyPolicyUrl and getPrivacyPolicyUrl both delegate to privacyUrl, so all three return
     * the same address.
     */
    public static String privacyPolicyUrl(){
        return privacyUrl();
    }

    public static String getPrivacyPolicyUrl(){
        return privacyUrl();
    }

    public static String getUserAgreementUrl(){
        // Delegates to userAgreementUrl, so both names return the same fixed address.
        return userAgreementUrl();
    }

    public static String qcV2Url(){
        return buildUtl("translate/getQCV2");
    }

    public static String quickFeedbackUrl(){
        return buildUtl("translate/quickFeedback");
    }

    public static String reportCollectionArticleUrl(){
        return buildUtl("translate/reportCollectionArticle");
    }

    public static String selfWordbookListUrl(){
        return buildUtl("wordbook/getSelfWordbookList");
    }


    public static String setAppScoreUrl(){
        return buildUtl("translate/setAppScore");
    }


    public static String aiServiceUrl(){
        // A fixed address outside buildUtl. BitmapOcrEngine reports unexpected server data against
        // it, and deepiServiceUrl returns this same value.
        return "https://ai.translator.example/api/service2";
    }

    /** The image-translation service (the one OnlineOcrEngine reports errors against). */
    public static String deepiServiceUrl(){
        return aiServiceUrl();
    }


    public static String downloadSplashScreenUrl(){
        return buildUtl("translate/downloadSplashScreen");
    }

    public static String startPageConfigUrl(){
        // "startpageconfig" is not in paths, so this resolves to the plain-HTTP base.
        return buildUtl("startpageconfig");
    }

    public static String suggV2Url(){
        return buildUtl("translate/getSuggV2");
    }

    public static String syncOldNewDataUrl(){
        return buildUtl("wordbook/syncOldNewData");
    }

    public static String syncWordUrl(){
        return buildUtl("wordbook/syncWord");
    }

    public static String syncWordbookV2Url(){
        // Both this V2 path and the separate "wordbook/" sync paths are listed, so each resolves
        // to the HTTPS base.
        return buildUtl("translate/syncWordbookV2");
    }

    public static String recommendWordbookListUrl(){
        return buildUtl("wordbook/getRecommendWordbookList");
    }

    public static String docTableUrl(){
        return "https://www.translator.example/table";
    }

    public static String textTranslationV3Url(){
        return buildUtl("textTranslationV3");
    }

    public static String privacyShareUrl(){
        return "https://www.translator.example/app/privacyShare";
    }

    public static String privacySdkUrl(){
        return "https://www.translator.example/app/privacySDK";
    }

    public static String ttsTokenUrl(){
        return buildUtl("translate/getTTSToken");
    }

    public static String uploadDocUrl(){
        return buildUtl("docTranslate/uploadDocMob");
    }

    public static String userAgreementUrl(){
        // A fixed page address; getUserAgreementUrl returns this same value.
        return "https://www.translator.example/app/userAgreement";
    }

    public static String englishUrl(){
        return "https://learn.translator.example/english";
    }

    public static String syncBookUrl(){
        return buildUtl("wordbook/syncBook");
    }

    public static String wordListUrl(){
        return buildUtl("wordbook/getWordList");
    }

    public static String pvUrl(){
        // Returned as a fixed string with its query parameter already attached, so any further
        // parameters a caller appends must start with "&", not "?".
        return "https://stats.translator.example/pv.gif?uigs_productid=YOUR_PRODUCT_ID";
    }

    public static String docDownloadUrl(){
        return "https://www.translator.example/doc_trans/download";
    }

    public static String wordInfoUrl(){
        return buildUtl("wordbook/getWordInfo");
    }

    public static String setPushNoticeUrl(){
        // The setPushNotice path is not in paths, so unlike the other "translate/" accessors it
        // resolves to the plain-HTTP base.
        return buildUtl("translate/setPushNotice");
    }

    public static String renbeTecUrl(){
        // docDownloadUrl and this accessor share the same fixed document-translation prefix and
        // differ only in the last segment.
        return "https://www.translator.example/doc_trans/preview";
    }

    public static String faqUrl(){
        return "https://www.translator.example/app/quickapp/faq";
    }
}
