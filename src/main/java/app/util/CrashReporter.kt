package app.util

import android.content.Context
import android.os.Build
import android.util.Log
import com.tencent.bugly.crashreport.CrashReport

/**
 * Wraps the CrashReport crash-reporting library. init sets it up with the app id and the device
 * brand plus model. Reports and user ids reach the library only while an app id is configured.
 */
object CrashReporter {

    private const val crashReportAppId = "YOUR_BUGLY_APP_ID"

    private val isEnabled: Boolean get() = crashReportAppId.isNotEmpty()

    fun init(context: Context) {
        if (isEnabled) {
            // The upload server is a setting, so runs on a test machine report to this machine.
            System.getProperty("wdxy.crash_server")?.let { CrashReport.setServerUrl(it) }
            CrashReport.initCrashReport(context, crashReportAppId, false)
            CrashReport.setDeviceModel(context, Build.BRAND + Build.MODEL)
        }
    }

    fun reportException(e: Throwable) {
        // The stack trace is logged even when reporting is off, subject to DebugLog's own switch.
        DebugLog.error("Bugly", Log.getStackTraceString(e))
        if (isEnabled) {
            CrashReport.postCatchedException(e)
        }
    }

    fun setUserId(id: String) {
        if (isEnabled) {
            CrashReport.setUserId(id)
        }
    }

}
