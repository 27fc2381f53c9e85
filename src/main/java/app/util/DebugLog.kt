/*
 * Writes debug and error lines to Logcat only while DeviceInfo.logEnabled is set, using defaultTAG
 * when no tag is given.
 */
package app.util

import android.util.Log
import app.device.DeviceInfo

/**
 * 调试日志
 */
object DebugLog {

    fun debug(tag: String?, content: String) {
        if (DeviceInfo.logEnabled) {
            Log.d(tag ?: "defaultTAG", content)
        }
    }

    fun error(tag: String?, content: String) {
        if (DeviceInfo.logEnabled) {
            Log.e(tag ?: "defaultTAG", content)
        }
    }


}
