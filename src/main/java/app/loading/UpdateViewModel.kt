/*
 * Holds the state of the app-update screen as LiveData and turns results from UpgradeManager into
 * that state. Status text, color, button state and loading flag all change together through
 * setStatus, which knows three status constants. The request methods, and some upgrade results,
 * post ValueHolder events for the screen to act on, such as downloading or installing.
 * checkForUpdate asks the manager for upgrade info, then onUpgradeReady or onUpgradeFailed sets
 * the status, and startDownload follows the download through its listener. LiveData.setValue must
 * run on the main thread, so all of these callbacks must arrive there.
 */
package app.loading

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import app.display.ApkInstaller
import app.display.SystemUtils
import app.upgrade.ApkUpgradeCallback
import app.upgrade.UpgradeApkBean
import app.upgrade.UpgradeDownloadListener
import app.upgrade.UpgradeManager
import app.util2.NetworkUtils
import app.viewmodel.ValueHolder
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

private const val DOWNLOADING = "\u6b63\u5728\u4e0b\u8f7d\u65b0\u7248"

private const val CHECK_FOR_UPDATE = "\u70b9\u51fb\u68c0\u67e5\u66f4\u65b0"

private const val LATEST_VERSION = "\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c"

class UpdateViewModel(val tasksRepository: UpgradeManager) : ViewModel(), ApkUpgradeCallback {

    private val _version = MutableLiveData<String>()
    val version: LiveData<String>
        get() = _version

    private val _statusText = MutableLiveData<String>()
    val statusText: LiveData<String>
        get() = _statusText

    /**
     * Starts with the same color that the DOWNLOADING status uses.
     */
    private val _statusColor = MutableLiveData<String>().apply { setValue("#333333") }
    val statusColor: LiveData<String>
        get() = _statusColor

    private val _buttonEnabled = MutableLiveData<Boolean>()
    val buttonEnabled: LiveData<Boolean>
        get() = _buttonEnabled

    /**
     * Each event is wrapped in a ValueHolder; the request methods below only post events and do no
     * work themselves.
     */
    private val _retryEvent = MutableLiveData<ValueHolder<Unit>>()
    val retryEvent: LiveData<ValueHolder<Unit>>
        get() = _retryEvent

    private val _installEvent = MutableLiveData<ValueHolder<Unit>>()
    val installEvent: LiveData<ValueHolder<Unit>>
        get() = _installEvent

    private val _restartEvent = MutableLiveData<ValueHolder<Unit>>()
    val restartEvent: LiveData<ValueHolder<Unit>>
        get() = _restartEvent

    private val _downloadEvent = MutableLiveData<ValueHolder<Unit>>()
    val downloadEvent: LiveData<ValueHolder<Unit>>
        get() = _downloadEvent

    private val _checkEvent = MutableLiveData<ValueHolder<Unit>>()
    val checkEvent: LiveData<ValueHolder<Unit>>
        get() = _checkEvent

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * The last upgrade info received, for the download dialog.
     */
    private val _repository = MutableLiveData<UpgradeApkBean>()
    val repository: LiveData<UpgradeApkBean>
        get() = _repository

    private val _toastMessage = MutableLiveData<ValueHolder<String>>()
    val toastMessage: LiveData<ValueHolder<String>>
        get() = _toastMessage

    fun requestCheck() {
        _checkEvent.setValue(ValueHolder(Unit))
    }

    fun requestRestart() {
        _restartEvent.setValue(ValueHolder(Unit))
    }

    fun requestInstall() {
        _installEvent.setValue(ValueHolder(Unit))
    }

    fun requestRetry() {
        _retryEvent.setValue(ValueHolder(Unit))
    }

    /**
     * Does nothing when no APK is cached or the cached file no longer exists.
     */
    fun installApk() {
        val apkFile = tasksRepository.cachedApkFile
        if (apkFile != null && apkFile.exists()) {
            ApkInstaller.install(SogouApplication.getContext(), apkFile)
        }
    }

    override fun onUpgradeReady(bean: UpgradeApkBean) {
        // Once onCleared() has run, later results are dropped, so no status or event is posted after that.
        if (cleared) {
            return
        }
        _repository.setValue(bean)
        // A download in progress takes priority over the bean's contents. For example, when
        // nothing is downloading, an upgrade is required and no APK is cached, the status becomes
        // CHECK_FOR_UPDATE (green, button enabled, loading false) and a download event is posted.
        if (tasksRepository.isDownloading) {
            setStatus(DOWNLOADING)
        } else {
            if (bean.isUpgradeRequired) {
                setStatus(CHECK_FOR_UPDATE)
                // When an upgrade is required, downloadEvent fires if no APK is cached yet, and
                // installEvent fires if one is.
                if (tasksRepository.cachedApkFile == null) {
                    _downloadEvent.setValue(ValueHolder(Unit))
                } else {
                    _installEvent.setValue(ValueHolder(Unit))
                }
            } else {
                setStatus(LATEST_VERSION)
            }
        }
    }

    override fun onUpgradeFailed() {
        setStatus(CHECK_FOR_UPDATE)
        // The toast tells a failed request on a connected network apart from a network that is
        // switched off.
        if (NetworkUtils.isNetworkConnected(SogouApplication.getContext())) {
            showToast(R.string.error_network_connection_error)
        } else {
            showToast(R.string.error_network_disabled)
        }
    }

    private var cleared = false

    override fun onCleared() {
        super.onCleared()
        cleared = true
    }

    fun checkForUpdate() {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.getContext())) {
            showToast(R.string.error_network_disabled)
            return
        }
        // Once the status reads LATEST_VERSION, further checks send no request until the status
        // text changes.
        if (_statusText.value != LATEST_VERSION) {
            tasksRepository.requestUpgradeInfo(49, this)
        }
    }

    fun startDownload() {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.getContext())) {
            showToast(R.string.error_network_disabled)
            return
        }
        // The status is set before the download starts so the button is disabled at once;
        // onDownloadStart sets the same status again.
        setStatus(DOWNLOADING)
        tasksRepository.startDownload(object : UpgradeDownloadListener {
            override fun onDownloadStart() {
                setStatus(DOWNLOADING)
            }

            override fun onDownloadComplete(apk: File) {
                // After a finished download the installer is opened and the status returns to
                // CHECK_FOR_UPDATE, which enables the button again.
                ApkInstaller.install(SogouApplication.getContext(), apk)
                setStatus(CHECK_FOR_UPDATE)
            }

            override fun onDownloadFailed() {
                setStatus(CHECK_FOR_UPDATE)
            }
        })
    }

    /**
     * Updates the status text, its color, the button state and the loading flag
     */
    fun setStatus(status: String) {
        _statusText.setValue(status)
        // The button is enabled only for CHECK_FOR_UPDATE; any other string, known or not,
        // disables it.
        _buttonEnabled.setValue(status == CHECK_FOR_UPDATE)
        // Statuses are matched by string value. An unknown string still sets the text and the
        // button but leaves color and loading as they were.
        when (status) {
            LATEST_VERSION -> {
                _statusColor.setValue("#C8C8C8")
                _loading.setValue(false)
            }
            CHECK_FOR_UPDATE -> {
                _statusColor.setValue("#04BA69")
                _loading.setValue(false)
            }
            DOWNLOADING -> {
                _statusColor.setValue("#333333")
                _loading.setValue(true)
            }
            else -> {
                // Nothing to do.
            }
        }
    }

    fun setVersion(version: String) {
        _version.setValue(version)
    }

    fun showToast(@StringRes msgRes: Int) {
        // If the application instance is null, no toast is posted.
        SogouApplication.getApplication()?.let {
            _toastMessage.setValue(ValueHolder(it.getString(msgRes)))
        }
    }

    fun refreshStatus() {
        setVersion(SystemUtils.getVersionName(SogouApplication.getApplication()))
        // If we are downloading, show the downloading status. Or refresh the status.
        if (tasksRepository.isDownloading) {
            setStatus(DOWNLOADING)
        } else {
            // The manager's current bean chooses between CHECK_FOR_UPDATE and LATEST_VERSION. With
            // no bean yet, CHECK_FOR_UPDATE is shown so that a check can be started.
            val bean = tasksRepository.currentBean
            if (bean != null) {
                if (bean.isUpgradeRequired) {
                    setStatus(CHECK_FOR_UPDATE)
                } else {
                    setStatus(LATEST_VERSION)
                }
            } else {
                setStatus(CHECK_FOR_UPDATE)
            }
        }
    }
}
