package app.splash

import com.evrovan.translator.report.BaseDataReporter

/**
 * Start-up reports: the app launched, the home screen was entered from the start page, the
 * device is a tablet, and the start page's exposure and skip.
 */
object SplashReporter : BaseDataReporter() {
    private const val LOCATION = "1"

    fun reportAppLaunch() {
        dataHelper.report(buildLog(LOCATION, "1"))
    }

    fun reportHomeEnter() {
        dataHelper.report(buildLog(LOCATION, "2"))
    }

    fun reportDeviceInfo() {
        dataHelper.report(buildLogWithParams(LOCATION, "3", "tablet", screenSize))
    }

    fun reportSplashExposure(imgId: String) {
        dataHelper.report(buildLogWithParams(LOCATION, "4", imgId))
    }

    fun reportSplashSkip(imgId: String) {
        dataHelper.report(buildLogWithParams(LOCATION, "5", imgId))
    }
}
