// Stand-in for the GroMore mediation ad-slot API of the CSJ SDK (the slot settings are not used).
package com.bytedance.sdk.openadsdk.mediation.ad

interface IMediationNativeToBannerListener

interface IMediationSplashRequestInfo

interface IMediationAdSlot {
    fun getRewardName(): String? = null
    fun getRewardAmount(): Int = 0
    fun getMediationNativeToBannerListener(): IMediationNativeToBannerListener? = null
    fun isAllowShowCloseBtn(): Boolean = false
    fun isUseSurfaceView(): Boolean = false
    fun getVolume(): Float = 1f
    fun isMuted(): Boolean = false
    fun getShakeViewWidth(): Float = 0f
    fun getShakeViewHeight(): Float = 0f
    fun getExtraObject(): Map<String, Any>? = null
    fun isSplashPreLoad(): Boolean = false
    fun getWxAppId(): String? = null
    fun isBidNotify(): Boolean = false
    fun isSplashShakeButton(): Boolean = false
    fun getScenarioId(): String? = null
    fun getMediationSplashRequestInfo(): IMediationSplashRequestInfo? = null
}

class MediationAdSlot : IMediationAdSlot {
    /**
     * Every setter drops its value, so each built slot answers only the interface defaults, such
     * as unmuted at volume 1.
     */
    class Builder {
        fun setExtraObject(key: String, value: Any) = this
        fun setMuted(muted: Boolean) = this
        fun setVolume(volume: Float) = this
        fun setUseSurfaceView(use: Boolean) = this
        fun setBidNotify(notify: Boolean) = this
        fun build() = MediationAdSlot()
    }
}
