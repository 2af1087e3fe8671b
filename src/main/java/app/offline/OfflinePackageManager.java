/*
 * Schedules automatic downloads of offline packages. autoDownload collects the languages flagged
 * in preferences or whose stored package needs an update, and builds a task for the first package
 * that matches each one. On Wi-Fi it starts the task at once; otherwise it parks the task in
 * autoDownloadWaitList and records its language in taskLanguageMap, and at the end it sets
 * autoDownloadReady. flushAutoDownloadList starts the parked tasks and empties both collections,
 * but only after that flag has been set. The preference key auto_download_language_<code> is the
 * shared flag: setting it stores the code, clearing it stores an empty string, and starting a
 * download clears it.
 */
package app.offline;

import android.app.Application;
import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;

import app.util4.CpuUtils;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.language.picker.LanguageSupport;
import app.dict.offline.db.OfflinePackageDao;
import app.dict.offline.bean.OfflinePackageInfoBean;
import app.core.translator.profile2.setting.SettingReporter;
import download.DownloadInfo;
import download.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * 离线包相关数据管理器
 */
public final class OfflinePackageManager {

    /**
     * Both synchronized methods lock this instance, so calls to autoDownload and
     * flushAutoDownloadList on it never overlap.
     */
    public static final OfflinePackageManager instance = new OfflinePackageManager();
    private static final String TAG_OFFLINEPACKAGEMANGER = "OfflinePackageManager";

    // 自动下载的语种是否已经缓存好了
    public static AtomicBoolean autoDownloadReady = new AtomicBoolean(false);

    // 自动更新不是wifi不能下载时的等待列表
    public static volatile List<DownloadInfo> autoDownloadWaitList = new ArrayList<DownloadInfo>();
    // 自动更新不是wifi不能下载时记录的任务和语种的映射表
    public static volatile Map<DownloadInfo, String> taskLanguageMap = new HashMap<>();

    /**
     * 创建下载任务
     *
     * @param packageInfoBean 包信息
     * @return 下载任务
     */
    @NotNull
    public DownloadInfo createDownloadTask(@NotNull OfflinePackageInfoBean packageInfoBean) {
        // Manual downloads are built with autoResume false, while autoDownload passes true.
        return buildDownloadTask(packageInfoBean, false);
    }

    public void setAutoDownloadLanguage(@NotNull String languageType) {
        // Reports the choice, then stores the code itself as the flag. Any non-empty value makes
        // getAutoDownloadLanguages include the language.
        SettingReporter.getInstance().reportDialogButton();
        PreferenceManager.getInstance().putString("auto_download_language_" + languageType, languageType);
    }

    public void clearAutoDownloadLanguage(String languageType) {
        PreferenceManager.getInstance().putString("auto_download_language_" + languageType, "");
    }

    /**
     * 将等待列表中尚未下载的任务开始下载，并清除对应语种的自动下载标记，
     * 然后清空等待列表
     */
    public synchronized void flushAutoDownloadList() {
        // Returns early until autoDownload has finished at least one pass, so nothing is flushed
        // from a list that has not been built yet.
        if (!autoDownloadReady.get()) {
            Logger2.logInfoWithTag(TAG_OFFLINEPACKAGEMANGER, "AutoDownload list is building, return this download");
            return;
        }
        if (autoDownloadWaitList.size() <= 0) {
            Logger2.logInfoWithTag(TAG_OFFLINEPACKAGEMANGER, "AutoDownload list <= 0, return this download");
            return;
        }

        for (DownloadInfo task : autoDownloadWaitList) {
            String languageType = taskLanguageMap.get(task);
            // Skips tasks that have no recorded language, and tasks that are already downloading,
            // which keep their language flag. Both collections are cleared afterwards in every
            // case, so skipped tasks are dropped.
            if (languageType != null) {
                if (!DownloadManager.getInstance().isDownloading(task)) {
                    DownloadManager.getInstance().startDownload(task, "3");
                    instance.clearAutoDownloadLanguage(languageType);
                    Logger2.logDebugWithTag(TAG_OFFLINEPACKAGEMANGER, "is wifi, autoDownload offline package: " + task);
                }
            }
        }
        autoDownloadWaitList.clear();
        taskLanguageMap.clear();
    }

    /**
     * 检查更新，获取新的语种包
     */
    public synchronized void autoDownload() {
        if (!CpuUtils.is64BitCpu()) {
            return;
        }
        Application context = SogouApplication.Companion.getAppInstance();
        if (context == null) {
            return;
        }
        Set<String> languages = getAutoDownloadLanguages();
        // The network type is read once, so every language in this pass takes the same branch.
        boolean isWifi = NetworkUtils.isWifi(context);

        for (String language : languages) {
            OfflinePackageInfoBean info = findPackageInfo(language);
            if (info != null) {
                DownloadInfo task = buildDownloadTask(info, true);
                if (isWifi) {
                    DownloadManager.getInstance().startDownload(task, "3");
                    clearAutoDownloadLanguage(language);
                    Logger2.logDebugWithTag(TAG_OFFLINEPACKAGEMANGER, "is wifi, autoDownload offline package: " + language);
                } else {
                    autoDownloadWaitList.add(task);
                    taskLanguageMap.put(task, language);
                    Logger2.logDebugWithTag(TAG_OFFLINEPACKAGEMANGER, "not wifi, add to auto download wait list: " + language);
                }
            } else {
                Logger2.logDebugWithTag(TAG_OFFLINEPACKAGEMANGER, "autoDownload: 没找到对应的离线包信息: " + language);
            }
        }
        // Set even when no language qualified, and from then on flushAutoDownloadList can proceed.
        autoDownloadReady.set(true);
    }

    /**
     * 创建下载任务
     *
     * @param info 包信息
     * @return 下载任务
     */
    public DownloadInfo buildDownloadTask(OfflinePackageInfoBean info, boolean autoResume) {
        DownloadInfo.Builder builder = new DownloadInfo.Builder();
        // The current time is appended as a query parameter, so each task built gets a different
        // URL.
        builder.setUrl(info.getPackageUrl() + "?time=" + System.currentTimeMillis());
        builder.setSaveDir(info.saveDir);
        builder.setFileName(info.getFileName());
        builder.setKey(info.taskKey);
        builder.setTargetPath(info.targetPath);
        builder.setMd5(info.md5);
        builder.setTitle(info.title);
        DownloadInfo task = builder.build();
        task.autoResume = autoResume;
        return task;
    }

    public Set<String> getAutoDownloadLanguages() {
        // A language is included when its preference flag is non-empty. Otherwise it is included
        // when the DAO's package for that code reports that it needs an update.
        Set<String> ret = new HashSet<>(LanguageSupport.getSupportedLanguages().size());
        OfflinePackageDao dao = OfflinePackageDao.getInstance();
        String value;
        for (String language : LanguageSupport.getSupportedLanguages()) {
            value = PreferenceManager.getInstance().getString("auto_download_language_" + language, "");
            if (!TextUtils.isEmpty(value)) {
                ret.add(language);
            } else {
                OfflinePackageInfoBean packageInfo = dao.getPackage(language);
                if (packageInfo != null && packageInfo.isNeedUpdate()) {
                    ret.add(language);
                }
            }
        }
        return ret;
    }

    public OfflinePackageInfoBean findPackageInfo(String language) {
        List<OfflinePackageInfoBean> packageList = OfflinePackageLoader.getInstance().getPackages();
        // Returns null when the list is null, empty or has no match; autoDownload then logs the
        // language and skips it.
        if (packageList != null && packageList.size() > 0) {
            for (OfflinePackageInfoBean info : packageList) {
                // Prefix match, and the first package in list order wins. For example, "ja"
                // matches the package "zh_ja" through its short name "ja".
                if (info.getPackageName().startsWith(language) || info.getShortName().startsWith(language)) {
                    return info;
                }
            }
        }
        return null;
    }
}
