/*
 * Builds intents that open FeedbackActivity, each tagged with a numeric source code under
 * "intent_key_from". Every entry point goes through createIntent, which fills the shared text
 * extras. The entry point then adds its own extras, such as a document id, a list position,
 * language codes, picture paths or word clicks. Most start the activity from the given context;
 * startForResult starts it from the fragment so the result comes back there.
 */
package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evrovan.translator.profile.feedback.FeedbackActivity;

import ocr.translate.Logger2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 意见反馈按钮点击后跳转，工厂类
 */
public class FeedbackFactory {

    /**
     * Collects up to two non-empty paths, from-file first. For example, a null from-file and
     * "b.jpg" give ["b.jpg"]. When both are empty, no extra is put at all rather than an empty
     * list.
     */
    private static void putPictureFileExtras(@Nullable String fromPictureFile, @Nullable String toPictureFile, Intent intent) {
        ArrayList<String> pathList = new ArrayList<>(2);

        if (!TextUtils.isEmpty(fromPictureFile)) {
            pathList.add(fromPictureFile);
        }

        if (!TextUtils.isEmpty(toPictureFile)) {
            pathList.add(toPictureFile);
        }

        if (pathList.size() > 0) {
            intent.putStringArrayListExtra("intent_key_extra_picture_files", pathList);
        }
    }

    private static void putLanguageExtras(@Nullable String fromLang, @Nullable String toLang, Intent intent) {
        intent.putExtra("intent_key_from_lan", fromLang);
        intent.putExtra("intent_key_to_lan", toLang);
    }

    /**
     * This is the same as putLanguageExtras plus a flag telling the receiver whether the source
     * language was auto-detected.
     */
    private static void putLanguageExtrasWithAuto(@Nullable String fromLang, @Nullable String toLang, boolean isFromLangAuto, Intent intent) {
        intent.putExtra("intent_key_from_lan", fromLang);
        intent.putExtra("intent_key_to_lan", toLang);
        intent.putExtra("intent_key_from_lan_is_auto", isFromLangAuto);
    }

    /**
     * Opens with source code 15 and empty texts, carrying the document id.
     */
    public static void startWithDocumentId(Context context, String id){
        Intent intent = createIntent(15, "", "", "", context);
        intent.putExtra("intent_key_document_file_id", id);
        context.startActivity(intent);
    }

    public static void startWithPositionPage(Context context, int position) {
        Intent intent = createIntent(15, "", "", "", context);
        // Replaces the string that createIntent stored under this key. A later putExtra with the
        // same key overwrites the earlier value, so the receiver sees the int.
        intent.putExtra("intent_key_sub_list_position", position);
        context.startActivity(intent);
    }

    public static void startForResult(Context context, Fragment fragment, int position, int requestCode) {
        Intent intent = createIntent(15, "", "", "", context);
        intent.putExtra("intent_key_sub_list_position", position);
        // The result arrives in the fragment's onActivityResult with this requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the source code, then starts the activity with all three texts.
     */
    public static void startFeedback(int source, String dictResult, String dictResultList, String dictResultOperate, Context context) {
        Logger2.logDebug("FeedbackFactory", "start from: " + source);
        context.startActivity(createIntent(source, dictResult, dictResultList, dictResultOperate, context));
    }

    /**
     * Builds the FeedbackActivity intent; null texts are passed on as empty strings.
     */
    @NotNull
    private static Intent createIntent(int source, String dictResult, String dictResultList, String dictResultOperate, Context context) {
        dictResult = (dictResult == null) ? "" : dictResult;
        dictResultList = (dictResultList == null) ? "" : dictResultList;
        dictResultOperate = (dictResultOperate == null) ? "" : dictResultOperate;
        Intent intent = new Intent(context, FeedbackActivity.class);
        // The operate text is stored under the id key.
        intent.putExtra("intent_key_id", dictResultOperate);
        intent.putExtra("intent_key_from", source);
        intent.putExtra("intent_key_text", dictResult);
        intent.putExtra("intent_key_dict", dictResultList);

        // The list text is also stored under the position key. Entry points that put an int
        // position afterwards replace it.
        intent.putExtra("intent_key_sub_list_position", dictResultList);
        return intent;
    }

    /**
     * Leaves the operate text empty.
     */
    public static void start(int source, String dictResult, String dictResultList, Context context) {
        startFeedback(source, dictResult, dictResultList, "", context);
    }

    public static void startWithPosition(Context context, int position) {
        // Source 16 with a list position, which replaces the string value as in
        // startWithPositionPage.
        Intent intent = createIntent(16, "", "", "", context);
        intent.putExtra("intent_key_sub_list_position", position);
        context.startActivity(intent);
    }

    public static void startWithLanguagePair(String dictResult, String dictList, String sourceLan, String targetLan, boolean isSourceLanAuto, Context context) {
        // Source 11 carries both dictionary texts plus the language pair and auto flag.
        Intent intent = createIntent(11, dictResult, dictList, "", context);
        putLanguageExtrasWithAuto(sourceLan, targetLan, isSourceLanAuto, intent);
        context.startActivity(intent);
    }

    public static void startWithLanguages(@Nullable String dictResultOperate, Context context, @Nullable String fromPictureFile, @Nullable String toPictureFile, @Nullable String fromLang, @Nullable String toLang) {
        Intent intent = createIntent(13, "", "", dictResultOperate, context);
        putPictureFileExtras(fromPictureFile, toPictureFile, intent);
        putLanguageExtras(fromLang, toLang, intent);
        context.startActivity(intent);
    }

    public static void startWithKeyword(@Nullable String dictResultOperate, Context context, @Nullable String fromPictureFile, @Nullable String toPictureFile, @Nullable String fromLang, @Nullable String toLang, @Nullable String clickList) {
        // Same as startWithLanguages, plus the word click list under its own key.
        Intent intent = createIntent(13, "", "", dictResultOperate, context);
        putPictureFileExtras(fromPictureFile, toPictureFile, intent);
        putLanguageExtras(fromLang, toLang, intent);
        intent.putExtra("INTENT_KEY_WORD_CLICK", clickList);
        context.startActivity(intent);
    }

    public static void startFromSource10(Context context) {
        start(10, "", "", context);
    }

    public static void startFromSource12(String operationList, String bigWord, Context context) {
        // operationList goes into the text extra and bigWord into the dict extra.
        start(12, operationList, bigWord, context);
    }

    public static void startFromSource14(Context context) {
        startFeedback(14, "", "", "", context);
    }

    public static void startFromSource17(Context context, int source) {
        // Opens with the fixed code 17 and empty texts.
        Intent intent = createIntent(17, "", "", "", context);
        context.startActivity(intent);
    }

    public static void startFromSource18(Context context, int source) {
        // Opens with the fixed code 18 and empty texts.
        Intent intent = createIntent(18, "", "", "", context);
        context.startActivity(intent);
    }
}
