/*
 * Supports the document translation flow. It validates a chosen file by size and extension,
 * showing a toast on failure, opens the selector for a result, and formats byte sizes. It maps the
 * stored language-pair preference to service language codes and Chinese labels, and starts the
 * translating or document screens, passing a fail message under "OldFilefailMsg". startTranslation
 * and updateLanguageLabels both read "doc_lan_type", which defaults to EN2CH's ordinal, so stored
 * values depend on DocLangPair's declaration order.
 */
package doc.translate.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity;
import com.evrovan.translator.doctranslate_v2.selector.DocumentSelectorActivity;
import com.evrovan.translator.doctranslate_v2.translating.DocumentTranslatingActivity;

import app.ui.ClickThrottle;
import folder.cache.PreferenceManager;

import doc.translate.launch.lang.DocLangPair;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentLauncher {

    /**
     * 文档翻译
     */
    public static final DocumentLauncher instance = new DocumentLauncher();

    /**
     * 校验文件大小与格式是否合法
     *
     * @param fileName 文件名称
     * @param fileSize 文件size
     * @return 是否合法
     */
    public boolean validateFile(@NotNull String fileName, long fileSize) {
        // 校验文件大小
        if (fileSize > 10485760) {
            // The limit is 10 × 1024 × 1024 bytes; a file of exactly that size passes. Size is
            // checked first, so an oversized file with a wrong extension gets only this message.
            STToastUtils.show(SogouApplication.Companion.getAppInstance(), "您上传的文档大小不可超过10M，请重新选择文档");
            return false;
        }
        // 校验文件类型
        if (!StringsKt.endsWith(fileName, ".pdf", true)
                && !StringsKt.endsWith(fileName, ".doc", true)
                && !StringsKt.endsWith(fileName, ".docx", true)) {
            // The extension test ignores case, so "A.PDF" passes while "report.pdf.txt" fails.
            STToastUtils.show(SogouApplication.Companion.getAppInstance(), "只支持上传pdf/doc/docx格式的文档");
            return false;
        }
        return true;
    }

    /**
     * 启动文档选择器
     */
    public void openFileSelector(@NotNull Activity context) {
        // Rapid repeated taps are dropped before any Intent is built.
        if (!ClickThrottle.allowClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DocumentSelectorActivity.class);
        // The result returns to the calling activity's onActivityResult under request code 201,
        // which the caller must match.
        context.startActivityForResult(intent, 201);
        // Called right after startActivityForResult so the selector opens with the picker dialog
        // animations.
        context.overridePendingTransition(R.anim.pickerview_dialog_enter, R.anim.pickerview_dialog_out);
    }

    /**
     * 格式化文件size
     *
     * @param fileSize 文件size
     * @return 格式化后文本
     */
    @NotNull
    public String formatFileSize(long fileSize) {
        // Integer division truncates, and the tests are strict: 1024 stays "1024B", 1536 gives
        // "1KB", 1048575 gives "1023KB", and 5242880 gives "5MB".
        long DIVIDE = 1024;
        String size = String.valueOf(fileSize) + "B";
        if (fileSize > DIVIDE) {
            size = fileSize / DIVIDE < DIVIDE ? String.valueOf(fileSize / DIVIDE) + "KB" : String.valueOf(fileSize / DIVIDE / DIVIDE) + "MB";
        }
        return size;
    }

    /**
     * 开始文档翻译
     *
     * @param fileId   文件id
     * @param fileName 文件名称
     * @param uri      文件uri
     */
    public void startTranslation(@Nullable String fileId, @Nullable String fileName, @NotNull Uri uri, @NotNull Context context) {
        int docLangIndex = PreferenceManager.getInstance().getInt("doc_lan_type", DocLangPair.EN2CH.ordinal());
        // If the stored index matches no pair, both codes stay "" and the translating activity is
        // still started with them.
        String fromLanguage = "";
        String toLanguage = "";
        if (docLangIndex == DocLangPair.EN2CH.ordinal()) {
            fromLanguage = "en";
            toLanguage = "zh-CHS";
        } else if (docLangIndex == DocLangPair.CH2EN.ordinal()) {
            fromLanguage = "zh-CHS";
            toLanguage = "en";
        } else if (docLangIndex == DocLangPair.JA2CH.ordinal()) {
            fromLanguage = "ja";
            toLanguage = "zh-CHS";
        } else if (docLangIndex == DocLangPair.CH2JA.ordinal()) {
            fromLanguage = "zh-CHS";
            toLanguage = "ja";
        } else if (docLangIndex == DocLangPair.KO2CH.ordinal()) {
            fromLanguage = "ko";
            toLanguage = "zh-CHS";
        } else if (docLangIndex == DocLangPair.CH2KO.ordinal()) {
            fromLanguage = "zh-CHS";
            toLanguage = "ko";
        }
        // A null id or name is passed on as "".
        DocumentTranslatingActivity.Companion.start(context, fromLanguage, toLanguage,
                fileId == null ? "" : fileId,
                fileName == null ? "" : fileName, uri);
    }

    /**
     * 设置文档翻译语言标签
     */
    public void updateLanguageLabels(@NotNull TextView fromTv, @NotNull TextView toTv) {
        // An index matching no pair leaves both TextViews unchanged.
        int docLangIndex = PreferenceManager.getInstance().getInt("doc_lan_type", DocLangPair.EN2CH.ordinal());
        if (docLangIndex == DocLangPair.EN2CH.ordinal()) {
            setLanguageLabels("英语",
                    "中文", fromTv, toTv);
        } else if (docLangIndex == DocLangPair.CH2EN.ordinal()) {
            setLanguageLabels("中文",
                    "英语", fromTv, toTv);
        } else if (docLangIndex == DocLangPair.JA2CH.ordinal()) {
            setLanguageLabels("日语",
                    "中文", fromTv, toTv);
        } else if (docLangIndex == DocLangPair.CH2JA.ordinal()) {
            setLanguageLabels("中文",
                    "日语", fromTv, toTv);
        } else if (docLangIndex == DocLangPair.KO2CH.ordinal()) {
            setLanguageLabels("韩语",
                    "中文", fromTv, toTv);
        } else if (docLangIndex == DocLangPair.CH2KO.ordinal()) {
            setLanguageLabels("中文",
                    "韩语", fromTv, toTv);
        }
    }

    public void setLanguageLabels(@NotNull String from, @NotNull String to, @NotNull TextView fromTv, @NotNull TextView toTv) {
        fromTv.setText(from);
        toTv.setText(to);
    }

    /**
     * 启动传入的intent，并向其传递失败文案
     */
    public void startWithFailMessage(@NotNull Context context, @NotNull Intent intent, @NotNull String failMsg) {
        // Adds the message to the caller's Intent, keeping whatever target it already has, then
        // starts it.
        intent.putExtra("OldFilefailMsg", failMsg);
        context.startActivity(intent);
    }

    /**
     * 打开文档界面，并传递错误信息
     */
    public void openDocumentWithFailMessage(@NotNull Context context, @NotNull String failMsg) {
        // Uses the same extra key as startWithFailMessage but always targets DocumentActivity.
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("OldFilefailMsg", failMsg);
        context.startActivity(intent);
    }
}
