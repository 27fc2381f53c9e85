/*
 * Keeps process-wide device and user identifiers in one singleton, and loads most of them lazily
 * from PreferenceStore. Each lazy getter rereads while its field still holds the sentinel "0", 0
 * or an empty string. imei and oaid limit how often they reread, while the others retry on every
 * read. deviceKey joins androidId, imei, oaid and fallbackId with colons, so reading it can
 * trigger those loads.
 */
package app.device

import app.storage.PreferenceStore
import app.util.DeviceInfo as DeviceIdHelper

/**
 * 设备公共信息类
 */
object DeviceInfo {
    var androidId: String = "0"

    var imei: String = "0"
        get() {
            // imeiRetries grows after each read and the check allows 0, 1 and 2, so the store is
            // read at most three times; after that "0" is returned without reading.
            if (field == "0" && imeiRetries <= 2)
                field = PreferenceStore.getImei().also { imeiRetries++ }
            return field
        }
    private var imeiRetries: Int = 0
    var oaid: String = "0"
        get() {
            // Same scheme with a limit of 3, so up to four store reads.
            if (field == "0" && oaidRetries <= 3) {
                field = PreferenceStore.getOaid()
                oaidRetries++
            }
            return field
        }
    private var oaidRetries: Int = 0
    var fallbackId: String = "0"
        get() {
            if (field == "0")
                field = DeviceIdHelper.getDeviceId()
            return field
        }
        private set
    var gatewayUserId: Int = 0
        get() {
            if (field == 0)
                field = PreferenceStore.getGatewayUserId()
            return field
        }
        private set
    var userCode: String = ""
        get() {
            if (field.isEmpty())
                field = PreferenceStore.getUserCode()
            return field
        }
        private set
    var error: Throwable? = null
    var timestamp: Long = 0

    /**
     * 广告平台
     */
    var adPlatform = ""
        get() {
            if (field == "")
                field = PreferenceStore.getAdPlatform()
            return field
        }
        private set

    /**
     * 广告平台应用id
     */
    var adPlatformId = ""
        get() {
            if (field == "")
                field = PreferenceStore.getAdPlatformId()
            return field
        }
        private set

    /**
     * 广告平台安全码
     */
    var adPlatformKey: String = ""
        get() {
            if (field == "")
                field = PreferenceStore.getAdPlatformKey()
            return field
        }
        private set

    /**
     * 设置时同步写入系统属性 quz.ut
     */
    var utValue: String = ""
        set(value) {
            // Every assignment is also mirrored into the system property quz.ut.
            System.setProperty("quz.ut", value)
            field = value
        }

    var logEnabled: Boolean = false

    /**
     * 设备唯一标识
     */
    val deviceKey: String
        get() = "$androidId:$imei:$oaid:$fallbackId"

    /**
     * 保存用户唯一标识(userId)和识别码(userCode)
     */
    fun setGatewayUserIdAndCode(userId: Int, code: String) {
        // Updates memory only; nothing here writes PreferenceStore, so the stored values stay as
        // they were.
        gatewayUserId = userId
        userCode = code
    }
}
