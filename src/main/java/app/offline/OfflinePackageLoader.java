/*
 * Loads offline language-package metadata from a bundled asset or from the server, stores it
 * through OfflinePackageDao, and answers questions about installed packages. Creating the
 * singleton parses the bundled default list and saves it asynchronously. requestOfflinePackageList
 * later fetches a fresh JSON list, parses it with parseBeans, saves it and passes the stored list
 * to a PackageListCallback. Other methods read the stored list from the DAO and inspect each
 * package's directory on disk: availability, state refresh, OCR model lookup, removal, and a
 * background pass that deletes packages whose OCR model version is missing from the bundled
 * sdkinfo.json whitelist. dispatchDownload picks one DownloadStrategy callback from the network
 * state.
 */
package app.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evrovan.translator.app.SogouApplication;

import app.util4.CpuUtils;
import com.taltevel.common.util.FileUtils;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.display.FileUtils2;
import app.display.SystemUtils;
import app.dict.offline.bean.IntHolder;
import app.dict.offline.bean.OfflinePackageInfoBean;
import app.dict.offline.bean.SdkInfo;
import app.dict.offline.db.OfflinePackageDao;
import app.language.picker.LanguageSupport;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import ocr.languages.ChineseOcrModelSource;
import ocr.languages.DefaultOcrSource;
import download.DownloadInfo;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线包相关数据加载器
 */
public class OfflinePackageLoader {

    /**
     * Created eagerly when the class loads, so the default package list is saved the first time
     * the class is used. The constructor is public, and each extra instance saves the defaults
     * again.
     */
    public static final OfflinePackageLoader instance = new OfflinePackageLoader();

    /**
     * Seeds the DAO with the packages parsed from the bundled asset. The true flag and the empty
     * completion callback are passed to savePackagesAsync as they are.
     */
    public OfflinePackageLoader() {
        OfflinePackageDao.getInstance().savePackagesAsync(loadDefaultPackages(), true, () -> { });
    }

    /**
     * 获取默认的离线包信息
     */
    public final List<OfflinePackageInfoBean> loadDefaultPackages() {
        // The asset must hold a JSON array in the same format the server returns, because both are
        // parsed by parseBeans.
        String data = FileUtils2.readAssetText(SogouApplication.Companion.getAppInstance(), "defaultOfflinePackageData.json");
        return parseBeans(data);
    }

    public static OfflinePackageLoader getInstance() {
        return instance;
    }

    /**
     * 清理ocr模型文件
     */
    private void deleteStaleOcrModels(Context context) {
        // Runs on the thread started by deleteStaleModelsAsync. sdkinfo.json lists, for each
        // language, the OCR model versions that are accepted. If the asset is missing or empty,
        // nothing is deleted.
        String fileContent = FileUtils2.readAssetText(context, "sdkinfo.json");
        if (!TextUtils.isEmpty(fileContent)) {
            SdkInfo sdkInfo = parseLanguageConfig(fileContent);
            if (sdkInfo != null) {
                List<OfflinePackageInfoBean> packages = OfflinePackageDao.getInstance().getPackages();
                if (!packages.isEmpty()) {
                    for (OfflinePackageInfoBean packageInfo : packages) {
                        String packageDir = packageInfo.getDirectory();
                        if (!TextUtils.isEmpty(packageDir)) {
                            // The last two characters of the package directory are taken as the
                            // language code. For example, a directory ending in "ja" gives "ja",
                            // and the version is read from that directory's
                            // ocr_ja/mt_version.json.
                            String prefixKey = packageDir.substring(packageDir.length() - 2);
                            String ocrVersionFileName = packageDir + File.separator + "ocr_"+ prefixKey + File.separator + "mt_version.json";
                            IntHolder ocrIntHolder = FileUtils2.readVersionInfo(ocrVersionFileName);
                            // A package whose version file cannot be read is left in place.
                            if (ocrIntHolder != null) {
                                int version = ocrIntHolder.getValue();
                                boolean isNotContains = false;
                                // Each listed language checks its own whitelist, and a null list
                                // also marks the package as stale. Any other code keeps
                                // isNotContains false, so its directory is never deleted. For
                                // example, version 3 against an en list of [2, 4] deletes the
                                // whole package directory, not only its OCR folder.
                                switch (prefixKey) {
                                    case "en" :
                                        List<Integer> en = sdkInfo.getEn();
                                        isNotContains = (en == null || !en.contains(version));
                                        break;
                                    case "ja" :
                                        List<Integer> ja = sdkInfo.getJa();
                                        isNotContains = (ja == null || !ja.contains(version));
                                        break;
                                    case "ko" :
                                        List<Integer> ko = sdkInfo.getKo();
                                        isNotContains = (ko == null || !ko.contains(version));
                                        break;
                                    case "fr" :
                                        List<Integer> fr = sdkInfo.getFr();
                                        isNotContains = (fr == null || !fr.contains(version));
                                        break;
                                    case "es" :
                                        List<Integer> es = sdkInfo.getEs();
                                        isNotContains = (es == null || !es.contains(version));
                                        break;
                                    case "ru" :
                                        List<Integer> ru = sdkInfo.getRu();
                                        isNotContains = (ru == null || !ru.contains(version));
                                        break;
                                    case "de" :
                                        List<Integer> de = sdkInfo.getDe();
                                        isNotContains = (de == null || !de.contains(version));
                                        break;
                                    case "it" :
                                        List<Integer> it = sdkInfo.getIt();
                                        isNotContains = (it == null || !it.contains(version));
                                        break;
                                    case "pt" :
                                        List<Integer> pt = sdkInfo.getPt();
                                        isNotContains = (pt == null || !pt.contains(version));
                                        break;
                                    case "vi" :
                                        List<Integer> vi = sdkInfo.getVi();
                                        isNotContains = (vi == null || !vi.contains(version));
                                        break;
                                    default :
                                }

                                if (isNotContains) {
                                    FileUtils.deleteRecursively(new File(packageDir));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理列表数据
     *
     * @param data 列表数据
     * @return 离线包信息列表
     */
    public final List<OfflinePackageInfoBean> parseBeans(String data) {
        // Never throws on bad JSON. A JSONException stops the loop, and whatever was parsed before
        // it is returned, which may be an empty list.
        List<OfflinePackageInfoBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            JSONObject obj;
            for (int i = 0; i < jsonArray.length(); i++) {
                obj = jsonArray.optJSONObject(i);
                // An element that has minCnOcrModelVersion is a setting, not a package. Its value,
                // or 0 when it is not an int, is stored in preferences and no bean is added. Every
                // other element becomes a bean, and optString gives an empty string for any
                // missing field.
                if (obj.has("minCnOcrModelVersion")) {
                    int minCnOcrModelVersion = obj.optInt("minCnOcrModelVersion", 0);
                    PreferenceManager.getInstance().putInt("min_support_chinese_ocr_version", minCnOcrModelVersion);
                } else {
                    OfflinePackageInfoBean info = new OfflinePackageInfoBean();
                    info.setPackageUrl(obj.optString("pkgUrl"));
                    info.setMd5(obj.optString("md5"));
                    info.setPackageSize(obj.optString("pkgSize"));
                    info.setPackageCnName(obj.optString("pkgCnName"));
                    info.setPackageName(obj.optString("pkgName"));
                    info.setPackageVersion(obj.optString("pkgVersion"));
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("OfflinePackageManager", "parseBeans: " + e.getMessage());
        }
        return list;
    }

    /**
     * 获取所有的离线语言包信息
     *
     * @return 离线包信息
     */
    public List<OfflinePackageInfoBean> getPackages() {
        return OfflinePackageDao.getInstance().getPackages();
    }


    /**
     * 存储离线包信息
     *
     * @param packageInfo 离线包信息
     * @return 是否存储成功
     */
    public boolean storePackage(@NonNull OfflinePackageInfoBean packageInfo) {
        // Writes one bean back through the DAO and returns the DAO's result. removePackage makes
        // the same call after resetting a bean.
        return OfflinePackageDao.getInstance().updatePackage(packageInfo);
    }

    /**
     * 根据下载信息更新离线包信息
     *
     * @param task 离线包信息
     * @return 是否更新成功
     */
    public boolean updatePackageFromTask(DownloadInfo task) {
        // Copies the task's state into the matching bean but does not write it to the DAO; call
        // storePackage to persist it. Returns false for a null task or when no package name
        // matches.
        if (task != null) {
            OfflinePackageInfoBean packageInfo = findPackageByTask(task);
            if (packageInfo != null) {
                packageInfo.copyStateFrom(task);
                return true;
            }
        }
        return false;
    }

    public OfflinePackageInfoBean findPackageByTask(DownloadInfo task) {
        // Compares the task key with each package name, ignoring case, and returns the first
        // match. The task must be non-null because taskKey is read directly.
        List<OfflinePackageInfoBean> list = getPackages();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                OfflinePackageInfoBean item = list.get(i);
                if (task.taskKey.equalsIgnoreCase(item.getPackageName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 语言包是否正常
     */
    public boolean isPackageAvailable(OfflinePackageInfoBean packageInfo) {
        // Returns false in only one case: the directory has content, no update is pending, and OCR
        // models are needed for both the package's own language and zh-CHS. So an empty directory
        // or a pending update still counts as available.
        boolean directoryEmpty = FileUtils.isDirectoryEmpty(packageInfo.getDirectory());
        Context context = SogouApplication.Companion.getAppInstance();
        if (!directoryEmpty && !packageInfo.isNeedUpdate()) {
            // 有中文ocr可以放行
            DefaultOcrSource ocrSource = DefaultOcrSource.instance;
            if (ocrSource.needsDownload(context, packageInfo.getShortName()) && ocrSource.needsDownload(context, "zh-CHS")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the result of requestOfflinePackageList. onPackagesLoaded gets the DAO's list after
     * the save has completed.
     */
    public interface PackageListCallback {
        void onPackagesLoaded(List<OfflinePackageInfoBean> packages);

        void onLoadFailed();
    }


    /**
     * 请求离线包列表
     */
    public void requestOfflinePackageList(final int userLevel, final PackageListCallback callback) {
        // Does nothing on 32-bit CPUs, and in that case neither callback method is called.
        if (!CpuUtils.is64BitCpu()) {
            return;
        }
        // A fixed request body, sent to fetchKeyConfig together with the platform name, app
        // version and userLevel.
        String params = "{zh_en:0,zh_ja:0,zh_ko:0,zh_fr:0,zh_es:0,zh_ru:0,zh_de:0,zh_pt:0,zh_it:0,zh_vi:0}";
        TranslateApi.fetchKeyConfig(params, "android", SystemUtils.getVersionName(SogouApplication.Companion.getAppInstance()), userLevel, new ResponseCallback<String>() {
            @Override
            public void onSuccess(final @NonNull String response, NetworkRequest request) {
                // handled starts as false, so the finally block calls onLoadFailed both for a null
                // response and when handleResponse throws. In the throwing case the exception
                // still propagates afterwards.
                boolean handled = false;
                try {
                    handled = handleResponse(response);
                } finally {
                    if (!handled && callback != null) {
                        callback.onLoadFailed();
                    }
                }
            }

            private boolean handleResponse(final @NonNull String response) {
                boolean handled = true;
                Logger2.logDebugWithTag("OfflinePackageManager", "response=" + response);
                if (response != null) {
                    List<OfflinePackageInfoBean> list = parseBeans(response);
                    // The listener is called from the save completion and gets the list read back
                    // from the DAO, not the freshly parsed one. A response that fails to parse
                    // still counts as handled, and an empty list is passed to the save.
                    OfflinePackageDao.getInstance().savePackagesAsync(list, true, () -> {
                        if (callback != null) {
                            callback.onPackagesLoaded(OfflinePackageDao.getInstance().getPackages());
                        }
                    });
                } else {
                    Logger2.logErrorWithTag("OfflinePackageManager", "离线包信息为空，请联系服务器");
                    handled = false;
                }
                return handled;
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                Logger2.logErrorWithTag("OfflinePackageManager", "网络错误");
                if (callback != null) {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /**
     * 刷新离线包状态
     */
    public void refreshPackageStates() {
        // Recomputes each bean's state in memory only, without saving to the DAO. The state is 0
        // when isPackageAvailable holds and 5 otherwise. It then becomes 3 whenever the downloaded
        // file at getFilePath still exists, replacing either of the other values.
        List<OfflinePackageInfoBean> infoBeanList = getInstance().getPackages();

        // 更新状态
        for (OfflinePackageInfoBean infoBean : infoBeanList) {
            // 检查离线包是否可用
            if (isPackageAvailable(infoBean)) {
                infoBean.state = 0;
            } else {
                infoBean.state = 5;
            }
            // 下载包如果还存在，那就可以继续了。
            if (new File(infoBean.getFilePath()).exists()) {
                infoBean.state = 3;
            }
        }
    }

    /**
     * 触发针对ocr模型的清理
     */
    public void deleteStaleModelsAsync(Context context) {
        // Skipped on 32-bit CPUs. Otherwise each call starts a new thread for the cleanup, so the
        // caller does not wait on file I/O.
        if (!CpuUtils.is64BitCpu()) {
            return;
        }
        new Thread(() -> deleteStaleOcrModels(context)).start();
    }

    /**
     * Expects an object whose langs array names language codes, plus one integer array for each
     * code. For example, {"langs":["en"],"en":[1,2]} sets en to [1, 2]. Codes other than the ten
     * handled below are read and then ignored. A JSONException is logged, and the SdkInfo filled
     * so far is returned.
     */
    public final SdkInfo parseLanguageConfig(String conf) {
        SdkInfo sdkInfo = new SdkInfo();
        try {
            JSONObject jsonObject = new JSONObject(conf);
            JSONArray array = null;
            try {
                array = jsonObject.getJSONArray("langs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i=0; i < array.length(); i++) {
                String lang = array.optString(i);
                JSONArray laArray = null;
                try {
                    laArray = jsonObject.getJSONArray(lang);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<Integer> version = new ArrayList<>(2);
                for (int j=0; j < laArray.length(); j++) {
                    version.add(laArray.optInt(j));
                }
                if (lang.equals("en")) {
                    sdkInfo.setEn(version);
                } else if (lang.equals("ja")) {
                    sdkInfo.setJa(version);
                } else if (lang.equals("ko")) {
                    sdkInfo.setKo(version);
                } else if (lang.equals("fr")) {
                    sdkInfo.setFr(version);
                } else if (lang.equals("es")) {
                    sdkInfo.setEs(version);
                } else if (lang.equals("ru")) {
                    sdkInfo.setRu(version);
                } else if (lang.equals("de")) {
                    sdkInfo.setDe(version);
                } else if (lang.equals("it")) {
                    sdkInfo.setIt(version);
                } else if (lang.equals("pt")) {
                    sdkInfo.setPt(version);
                } else if (lang.equals("vi")) {
                    sdkInfo.setVi(version);
                }
            }
        } catch (JSONException e) {
            Log.e("OfflinePackageManager", "convertStringToObject: " + e.getMessage());
        }
        return sdkInfo;
    }


    public boolean removePackage(@NonNull OfflinePackageInfoBean packageInfo) {
        // Returns true without doing anything when the bean has no directory. Otherwise it deletes
        // the directory, then resets and saves the bean even if the delete failed, and returns
        // false if either step failed.
        String dirPath = packageInfo.getDirectory();
        boolean deleteSucc = true;
        if (!TextUtils.isEmpty(dirPath)) {
            deleteSucc = FileUtils.deleteRecursively(new File(dirPath));
            packageInfo.reset();
            boolean updateSuc = OfflinePackageDao.getInstance().updatePackage(packageInfo);
            if (!deleteSucc || !updateSuc) {
                return false;
            }
        }
        return true;
    }


    /**
     * 判断是否support 当前语种
     */
    public boolean isLanguageSupported(String language) {
        // An exact membership test against the list supplied by LanguageSupport.
        return LanguageSupport.getSupportedLanguages().contains(language);
    }

    public boolean hasOcrModel(String language) {
        // Returns true when any package's directory has a non-empty ocr_<language> folder, such as
        // ocr_ja for "ja". Every package is searched, not only the one for that language.
        List<OfflinePackageInfoBean> packages = OfflinePackageDao.getInstance().getPackages();
        if (packages.isEmpty()) {
            return false;
        }

        for (OfflinePackageInfoBean bean : packages) {
            String modelPath = bean.getDirectory() + File.separator + "ocr_" + language;
            File file = new File(modelPath);
            if (file.exists() && file.listFiles() != null && file.listFiles().length > 0) {
                return true;
            }
        }

        return false;
    }

    public void dispatchDownload(Context context, DownloadInfo task, String sysLang, DownloadStrategy strategy) {
        // Calls exactly one strategy method. onNoNetwork runs when there is no connection,
        // onWifiDownload when the network generation equals "wifi" ignoring case, and
        // onMobileDownload for any other value.
        if (NetworkUtils.isNetworkConnected(context)) {
            String networkType = NetworkUtils.getNetworkGeneration(context);
            if ("wifi".equalsIgnoreCase(networkType)) {
                strategy.onWifiDownload(context, task, sysLang);
            } else {
                strategy.onMobileDownload(context, task, sysLang);
            }
        } else {
            strategy.onNoNetwork(context, task, sysLang);
        }
    }

    /**
     * Callbacks for dispatchDownload; each one receives the same context, task and system language
     * that dispatchDownload was given.
     */
    public interface DownloadStrategy {
        void onWifiDownload(Context context, DownloadInfo task, String sysLang);

        void onMobileDownload(Context context, DownloadInfo task, String sysLang);

        void onNoNetwork(Context context, DownloadInfo task, String sysLang);
    }
}
