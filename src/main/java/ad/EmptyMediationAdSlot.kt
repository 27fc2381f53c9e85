/*
 * Supplies fixed answers for every mediation option the Gromore banner request asks for. It gives
 * no reward, native-to-banner listener, extra object, scenario or splash request info, and it
 * disables the close button, surface view and shake-view size.
 */
package ad

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeToBannerListener
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationSplashRequestInfo

/**
 * 穿山甲 AdSlot 使用的空 mediation 配置。
 * 使用示例：
 * adSlot.setMediationAdSlot(EmptyMediationAdSlot())
 */
class EmptyMediationAdSlot : IMediationAdSlot {
    override fun getRewardName(): String? {
        return null
    }

    override fun getRewardAmount(): Int {
        return 0
    }

    override fun getMediationNativeToBannerListener(): IMediationNativeToBannerListener? {
        return null
    }

    override fun isAllowShowCloseBtn(): Boolean {
        return false
    }

    override fun isUseSurfaceView(): Boolean {
        return false
    }

    /**
     * Volume 0 together with isMuted returning true asks for silent playback.
     */
    override fun getVolume(): Float {
        return 0f
    }

    override fun isMuted(): Boolean {
        return true
    }

    override fun getShakeViewWidth(): Float {
        return 0f
    }

    override fun getShakeViewHeight(): Float {
        return 0f
    }

    override fun getExtraObject(): Map<String, Any>? {
        return null
    }

    override fun isSplashPreLoad(): Boolean {
        return false
    }

    override fun getWxAppId(): String? {
        return null
    }

    /**
     * Besides isMuted, bid notification is the only flag that returns true.
     */
    override fun isBidNotify(): Boolean {
        return true
    }

    override fun isSplashShakeButton(): Boolean {
        return false
    }

    override fun getScenarioId(): String? {
        return null
    }

    override fun getMediationSplashRequestInfo(): IMediationSplashRequestInfo? {
        return null
    }
}
