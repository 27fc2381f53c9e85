/*
 * Exposes the ad platform choice, app id and key, and gateway user id, all read from DeviceInfo on
 * each access, plus the flag AdSdk sets once initialization ends.
 */
package ad

import app.device.DeviceInfo
import com.common.module.logic.bean.AdPlatform

/**
 * 服务端下发的广告平台、应用id/密钥（Repository 存入 PreferenceStore，经 DeviceInfo 读取）及 SDK 初始化状态
 */
object AdConfigHolder {
    internal var initialized = false

    val appId: String get() = DeviceInfo.adPlatformId
    val appKey: String get() = DeviceInfo.adPlatformKey
    /**
     * A gateway user id of 0 makes takeIf yield null, so the !! throws and the Result is a failure
     * instead of the string "0".
     */
    val userId: Result<String> get() = runCatching { DeviceInfo.gatewayUserId.takeIf { it != 0 }!!.toString() }

    fun isInitialized() = initialized

    fun platform(): Result<AdPlatform> = runCatching {
        listOf(AdPlatform.Taku, AdPlatform.Gromore, AdPlatform.GdtUnion).first { it.platform == DeviceInfo.adPlatform }
    }
}
