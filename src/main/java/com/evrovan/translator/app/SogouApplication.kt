/*
 * Sets up process-wide state when the app process starts. Android calls attachBaseContext first,
 * then onCreate, which turns on StrictMode, stores the instance in the companion, loads
 * preferences and decides whether this is the main process. Every process gets stats and push
 * setup. Only the main process runs the privacy-gated SDK setup and the component setup. A crash
 * filter is installed last and wraps the previous default handler. All companion accessors return
 * the one stored instance, so none may be called before onCreate assigns it, and the memory
 * callbacks pass pressure on to Glide's caches.
 */
package com.evrovan.translator.app

import android.Manifest
import android.annotation.TargetApi
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.DeadSystemException
import android.os.Environment
import android.os.StrictMode
import android.util.Log
import android.view.WindowManager
import app.util2.DebugSettings
import ocr.translate.Logger2
import app.util2.ScreenUtils
import app.core.base.SdkVersionUtils
import thread.pool.BackgroundExecutor
import folder.cache.ExpandStateManager
import folder.cache.PreferenceManager
import cert.verify.CertificateManager
import app.floatball.FloatWindowManager
import camera.image.ImageRepository
import app.ui2.ActivityLifecycleTracker
import app.login2.LoginSogouManager
import app.collect.PushHelper
import app.selection.popup.SelectionManager
import g.l.p.startup.AppInitializer
import g.l.p.startup.StoragePaths
import app.localdb.DatabaseManager
import com.evrovan.translator.app.stat.SogouMTA
import app.core.main.util.AppInfoUtils
import app.wordbook.db.DefaultWordBook
import com.evrovan.baselib.STToastUtils
import com.evrovan.passportsdk.Configs
import com.evrovan.plus.SogouPlus
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import java.io.File
import java.util.concurrent.TimeoutException

class SogouApplication : Application() {
    /**
     * Nothing in this class reads or writes these three fields, so any value they hold is set by
     * code that reaches the application object.
     */
    var intent: Intent? = null
    var mediaProjectionManager: MediaProjectionManager? = null
    var result = 0
    private fun getDiskCacheDir(context: Context): String {
         // Uses the shared image cache folder when external storage is mounted or built in, and
         // the internal cache path otherwise. For example, a removable card that is unmounted
         // gives the internal path.
         return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !isExternalStorageRemovable()) {
             StoragePaths.getInstance().imgCacheDir
        } else getCacheDir(context)
    }

    @TargetApi(9)
    private fun isExternalStorageRemovable(): Boolean {
        if (SdkVersionUtils.isGingerbreadOrLater()) {
            return Environment.isExternalStorageRemovable()
        }
        return true
    }

    private fun initImageCache() {
        // Runs on the background executor so onCreate does not wait for the image repository. A
        // failure is only printed, never rethrown.
        BackgroundExecutor.getInstance().execute(object : Runnable {
            override fun run() {
                try {
                    ImageRepository.getInstance().init(this@SogouApplication)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Global RxJava error handler. With it installed, undeliverable errors are printed and logged
     * under the "MyApplication" tag instead of going to the thread's uncaught-exception handler. T
     * is not used.
     */
    class RxErrorLogger<T> : io.reactivex.rxjava3.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            Logger2.logErrorWithTag("MyApplication", "MyApplication setRxJavaErrorHandler " + throwable.message)
        }

        companion object {
            val instance = RxErrorLogger<Any?>()
        }
    }

    private fun setRxJavaErrorHandler() {
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(RxErrorLogger.instance)
    }

    /**
     * Only completion does anything. onError is empty, so if certificate init fails, the expiry
     * check is silently skipped.
     */
    class ExpireCheckObserver : Observer<Any?> {
        override fun onComplete() {
            // Runs on the main thread because of the observeOn in initGraphicSdk, and only after
            // CertificateManager.init has returned.
            CertificateManager.checkExpire(application, ExpireLogCallback.instance)
        }

        override fun onError(e: Throwable) {}
        override fun onNext(o: Any?) {}
        override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {}
    }

    class ExpireLogCallback: CertificateManager.CertificateCallback {
        override fun onResult(isExpire: Boolean) {
            val log = "isExpire: $isExpire"
        }

        companion object {
            val instance = ExpireLogCallback()
        }
    }

    class SdkInitSubscriber<T> : ObservableOnSubscribe<T> {
        /**
         * Emits no items, only completion. An exception thrown by init is caught by
         * Observable.create and sent to the observer's onError.
         */
        override fun subscribe(emitter: ObservableEmitter<T>) {
            CertificateManager.init(application)
            emitter.onComplete()
        }

        companion object {
            val instance = SdkInitSubscriber<Any?>()
        }
    }

    fun initGraphicSdk() {
        try {
            // Installed before the chain is built, so errors the observer cannot take are logged.
            setRxJavaErrorHandler()
            // Init runs on an io thread and completion is handled on the main thread. That keeps
            // init then checkExpire in order without blocking startup.
            io.reactivex.rxjava3.core.Observable.create(SdkInitSubscriber.instance).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ExpireCheckObserver())
        } catch (ex: ExceptionInInitializerError) {
        }
    }

    fun initShareConfig() {
        try {
            // Passport config with encryption on and MAC, CID, IMSI, Android ID and IMEI
            // collection all off.
            Configs.Builder().setEncrypt(true).enableMAC(false)
                .enableCid(false).enableIMSI(false)
                .enableAndroidId(false).enableIMEI(false)
                .setUsePlus(false).init(this)
            // Stats SDK with the channel taken from DebugSettings, HTTPS, no init delay, no
            // exception or activity collection, every device-identifier flag off, and a session
            // timeout of 30.
            SogouPlus.init(
                this, com.evrovan.plus.Configs.Builder().setAppId(
                    "YOUR_APP_ID"
                )
                    .setChannel(
                        DebugSettings.getTranslateDebugValue(
                            application
                        )
                    )
                    .setUseHttps(true)
                    .setIsInputApp(false)
                    .setInitDelay(0L)
                    .setCollectException(false)
                    .setCollectActivity(false)
                    .enablePlusIMEI(false)
                    .enablePlusIMSI(false)
                    .enableQimeiIMEI(false)
                    .enablePlusMAC(false)
                    .enablePlusCid(false)
                    .enableQimeiCid(false)
                    .enableQimeMAC(false)
                    .enableQimeiIMSI(false)
                    .enableQimeiAndroidId(false)
                    .setSessionTimeout(30).build()
            )
        } catch (ex: Throwable) {
            // Any Throwable from either init is only printed. If the passport config throws, the
            // SogouPlus init is skipped.
            ex.printStackTrace()
        }
    }

    override fun onCreate() {
        // Set before super.onCreate so the policies also cover work done there.
        initStrictMode()
        super.onCreate()
        // Must come before anything uses the companion accessors. Reading the lateinit field
        // earlier throws.
        application = applicationContext as SogouApplication
        // Preferences must be ready before the privacy flag below is read. The flag defaults to
        // false, so a fresh install skips the logger.
        PreferenceManager.init(application)
        if (PreferenceManager.getInstance()
                .getBoolean("privacy_protocol_shown_v2", false)
        ) {
            AppInitializer.INSTANCE.initLogger(this)
        }
        val procName = AppInfoUtils.getProcName(application)
        // Secondary processes carry a suffix such as ":remote" after the package name, so for them
        // this is false.
        val isMainProcess =
            procName == application.packageName
        SogouMTA.init(application)
        PushHelper.getInstance()
            .init(application, isMainProcess)
        // Privacy-gated SDKs and all components start only in the main process.
        if (isMainProcess) {
            AppInitializer.INSTANCE.initIfPrivacyAccepted(application)
            initComponents()
        }
        // Runs last, so the filter wraps whatever default handler exists by then, including one
        // set by an SDK above.
        ignoreException()
    }

    private fun initStrictMode() {
        if (DEVELOPER_MODE) {
            // Logs disk and network use on the main thread and leaked SQLite or closable objects.
            // This runs only when DEVELOPER_MODE is true, and nothing here sets it.
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build()
            )
        }
    }

    private fun deleteWebViewGpuCache() {
        if (PreferenceManager.getInstance().getBoolean(
                "clear_webview_gpu_cache", false
            )
        ) {
            // The parent of filesDir is the app data folder, so this targets WebView's GPU cache
            // inside it.
            val gpuPath =
                application.filesDir.parent + "/app_webview/GPUCache"
            val dir = File(gpuPath)
            dir.deleteRecursively()
            // The flag is cleared even if the delete failed partway, so each request leads to one
            // attempt.
            PreferenceManager.getInstance().putBoolean(
                "clear_webview_gpu_cache", false
            )
        }
    }

    /**
     * 忽略FinalizerWatchdogDaemon转而来的异常；
     * 解决UnsatisfiedLinkError在SumsungCore的异常；
     * 忽略Activity Context中的BadTokenException，比如使用Dialog；
     */
    private fun ignoreException() {
        val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            CrashFilterHandler(
                currentHandler
            )
        )
    }

    // 当前版本与待更新版本相同时，重置DOWNLOAD_TIP_SHOW和DOWNLOAD_VERISON_CODE
    private fun initCacheConfig() {
        // The values are joined with no separator, for example "update=57current=57".
        Logger2.logErrorWithTag(
            "versionCode",
            "update=" + PreferenceManager.getInstance().getInt(
                "DOWNLOAD_VERISON_CODE", 0
            ) + "current=" + AppInfoUtils.getVersionCode(application)
        )
        // A stored 57 with a current version of 57 means the pending update is installed. The tip
        // flag is then reset and the stored code goes back to 0.
        if (PreferenceManager.getInstance().getInt(
                "DOWNLOAD_VERISON_CODE", 0
            ) == AppInfoUtils.getVersionCode(application)
        ) {
            PreferenceManager.getInstance().putBoolean(
                "DOWNLOAD_TIP_SHOW",
                false
            )
            PreferenceManager.getInstance().putInt(
                "DOWNLOAD_VERISON_CODE", 0
            )
        }
    }

    /**
     * 只在主进程中初始化的组件
     */
    private fun initComponents() {
        // SDKs start only after the privacy protocol was shown. The two permission checks are
        // independent, so either service group can start without the other.
        if (PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v2", false)) {
            AppInitializer.INSTANCE.initShareAndGraphic(this)
            AppInitializer.INSTANCE.initSdks()
            val privateInitFlag = androidx.core.content.ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            if (privateInitFlag) {
                AppInitializer.INSTANCE.initServices(this)
            }
            val allInitFlag = androidx.core.content.ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (allInitFlag) {
                AppInitializer.INSTANCE.initAll(this)
            }
        }
        // From here on everything runs whether or not the privacy flag is set.
        createFolders()
        initScreenInfo()
        initCacheConfig()
        initDatabase()
        initExpandManager()
        deleteWebViewGpuCache()
        // Logger2 output is switched off from this point.
        initLog()
        initToast()
        // The default word books load only for a logged-in user.
        preloadDefaultWordBook()
        initSelectionHandle()
        initListener()
    }

    private fun initBlockCanary() {
    }

    private fun getCacheDir(context: Context): String {
        val cacheDir: File? = context.cacheDir
        // Falls back to a path built from the package name when the platform returns no cache
        // folder.
        return cacheDir?.path ?: "/data/data/" + context.packageName + "/cache"
    }

    private fun initSelectionHandle() {
        SelectionManager.getInstance().init(this)
    }

    private fun createFolders() {
        StoragePaths.getInstance().createDirs()
    }

    private fun initScreenInfo() {
        ScreenUtils.initDensity(application)
    }

    private fun initLog() {
        Logger2.setEnabled(false)
    }

    private fun initDatabase() {
        DatabaseManager.getInstance(application)
    }

    private fun initExpandManager() {
        ExpandStateManager.getInstance().init(application)
    }

    private fun preloadDefaultWordBook() {
        if (LoginSogouManager.getInstance().isLoggedIn()) {
            DefaultWordBook.Companion().initDefaultBooks()
        }
    }

    private fun initToast() {
        STToastUtils.init(application)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Drops Glide's memory caches under system-wide memory pressure.
        com.bumptech.glide.Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN triggers the same clearMemory() call as onLowMemory. Every level,
        // including that one, is then forwarded to trimMemory().
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            com.bumptech.glide.Glide.get(this).clearMemory()
        }
        com.bumptech.glide.Glide.get(this).trimMemory(level)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android does not call onTerminate on production devices, so this release does not run in
        // normal use.
        FloatWindowManager.getInstance(this).release()
    }

    private fun initListener() {
        ActivityLifecycleTracker.getInstance().register(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files load.
        androidx.multidex.MultiDex.install(base)
    }

    class CrashFilterHandler(private val handler: Thread.UncaughtExceptionHandler?) :
        Thread.UncaughtExceptionHandler {
        /**
         * The listed cases are logged and swallowed. All others go to the previous handler, or are
         * dropped if there was none. A TimeoutException counts only on the FinalizerWatchdogDaemon
         * thread. The same exception on another thread is forwarded.
         */
        override fun uncaughtException(thread: Thread, e: Throwable) {
            if (thread.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
                // Ignore.
                Log.e(TAG, "gc exception" + e.message)
            } else if (e is UnsatisfiedLinkError && e.message != null && e.message!!
                    .contains("SumsungCore")
            ) {
                Log.e(TAG, "UnsatisfiedLinkError SumsungCore" + e.message)
            } else if (e is WindowManager.BadTokenException) {
                Log.e(TAG, "WindowManager.BadTokenException" + e.message)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && e is DeadSystemException) {
                Log.e(TAG, "DeadSystemException " + e.message)
            } else if (handler != null) {
                handler.uncaughtException(thread, e)
            }
        }
    }

    companion object {
        /**
         * Renames the Java getter so it does not clash with the getApplication() function declared
         * below.
         */
        @get:JvmName("applicationField")
        lateinit var application: SogouApplication
        private var DEVELOPER_MODE = false
        private var VERSION_CODE = 0
        private var VERSION_NAME = ""
        const val TAG = "ApplicationTAG"

        fun getApplication(): SogouApplication {
            return application
        }

        /**
         * Resolves the color through the application's resources, with no theme.
         */
        fun getColor2(colorID: Int): Int {
            return getApplication().resources.getColor(colorID)
        }

        fun getAppInstance(): Application? {
            return getApplication()
        }

        fun getVersionName(): String {
            return VERSION_NAME
        }

        @JvmStatic
        fun getInstance(): SogouApplication = application

        @JvmStatic
        fun get(): SogouApplication = application

        @JvmStatic
        fun getApp(): SogouApplication = application

        @JvmStatic
        fun getContext(): Context = application

        @JvmStatic
        fun getAppContext(): Context = application

        fun appContext(): Context = application

        fun getColor(colorID: Int): Int = getColor2(colorID)
    }

    /**
     * A nested object with one more accessor for the same companion field.
     */
    object AppAccessor {
        fun getApplication(): SogouApplication = application
    }
}
