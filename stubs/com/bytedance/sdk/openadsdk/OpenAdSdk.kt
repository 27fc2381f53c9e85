// Stand-in for the CSJ (Pangle) SDK with GroMore mediation: init, ad slots and each ad kind; no ad network is reached.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot
import java.util.UUID

private fun post(r: () -> Unit) {
    Handler(Looper.getMainLooper()).post(r)
}

private fun adMark(context: Context, onClick: (() -> Unit)? = null): View = TextView(context).apply {
    text = "广告"
    onClick?.let { f -> setOnClickListener { f() } }
}

class TTAdConfig(val appId: String) {
    class Builder {
        private var appId = ""
        fun appId(id: String) = apply { appId = id }
        /**
         * Ignored here; in the SDK this switches requests to GroMore mediation.
         */
        fun useMediation(use: Boolean) = this
        fun build() = TTAdConfig(appId)
    }
}

object TTAdSdk {
    interface Callback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    private var config: TTAdConfig? = null

    @JvmStatic
    fun init(context: Context, config: TTAdConfig) { this.config = config }

    @JvmStatic
    fun start(callback: Callback) = post {
        if (config?.appId.isNullOrBlank()) callback.fail(4000, "app id is empty") else callback.success()
    }

    @JvmStatic
    fun getAdManager() = TTAdManager()
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

object TTAdConstant {
    const val VERTICAL = 1
}

class AdSlot(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(id: String) = apply { codeId = id }
        /**
         * Size, orientation, user id and mediation slot are dropped; build keeps only the code id.
         */
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setOrientation(orientation: Int) = this
        fun setUserID(userId: String) = this
        fun setMediationAdSlot(slot: IMediationAdSlot) = this
        fun build() = AdSlot(codeId)
    }
}

class CSJAdError(val code: Int, val msg: String?)

/**
 * Fixed network name and eCPM for every ad; the SDK reports those of the ad that filled.
 */
class MediationAdEcpmInfo {
    val sdkName = "pangle"
    fun getEcpm() = "1250"
}

class MediationManager {
    /**
     * Always true here, even after destroy, which does nothing.
     */
    val isReady = true
    fun getShowEcpm() = MediationAdEcpmInfo()
    fun destroy() {}
}

class TTAdNative(private val context: Context) {
    interface NativeExpressAdListener {
        fun onError(code: Int, msg: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoCached()
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(ad: CSJSplashAd?)
        fun onSplashLoadFail(error: CSJAdError?)
        fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?)
        fun onSplashRenderSuccess(ad: CSJSplashAd?)
    }

    /** Runs [ok] after a tick, or [fail] with the SDK's error for an empty code id. */
    private fun load(slot: AdSlot, fail: (Int, String) -> Unit, ok: () -> Unit) = post {
        if (slot.codeId.isBlank()) fail(40006, "code id is empty") else ok()
    }

    /**
     * No render call is needed or offered here. The ad reports shown one tick after loading, and
     * onRenderSuccess never fires, while the SDK's express ads must render first.
     */
    fun loadBannerExpressAd(slot: AdSlot, l: NativeExpressAdListener) = load(slot, l::onError) {
        val ad = TTNativeExpressAd(context)
        l.onNativeExpressAdLoad(mutableListOf(ad))
        post { ad.listener?.onAdShow(ad.expressAdView, 1) }
    }

    fun loadFullScreenVideoAd(slot: AdSlot, l: FullScreenVideoAdListener) = load(slot, l::onError) {
        val ad = TTFullScreenVideoAd()
        l.onFullScreenVideoAdLoad(ad)
        l.onFullScreenVideoCached()
        l.onFullScreenVideoCached(ad)
    }

    fun loadRewardVideoAd(slot: AdSlot, l: RewardVideoAdListener) = load(slot, l::onError) {
        val ad = TTRewardVideoAd()
        l.onRewardVideoAdLoad(ad)
        l.onRewardVideoCached()
        l.onRewardVideoCached(ad)
    }

    /**
     * The timeout argument is ignored, so a splash load never times out here.
     */
    fun loadSplashAd(slot: AdSlot, l: CSJSplashAdListener, timeout: Int) =
        load(slot, { code, msg -> l.onSplashLoadFail(CSJAdError(code, msg)) }) {
            val ad = CSJSplashAd(context)
            l.onSplashLoadSuccess(ad)
            l.onSplashRenderSuccess(ad)
        }
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onCancel()
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onShow()
    }
}

/** An express banner; a tap on it picks "not interested" in the dislike dialog. */
class TTNativeExpressAd(context: Context) {
    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
    }

    internal var listener: ExpressAdInteractionListener? = null
    private var dislike: TTAdDislike.DislikeInteractionCallback? = null
    val expressAdView = adMark(context) { dislike?.onSelected(0, "不感兴趣", false) }

    fun setExpressInteractionListener(l: ExpressAdInteractionListener?) { listener = l }
    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) { dislike = callback }

    fun destroy() {
        listener = null
        dislike = null
    }
}

class TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }

    private var listener: FullScreenVideoAdInteractionListener? = null
    val mediationManager = MediationManager()

    fun setFullScreenVideoAdInteractionListener(l: FullScreenVideoAdInteractionListener) { listener = l }

    fun showFullScreenVideoAd(activity: Activity) = post {
        listener?.run {
            onAdShow()
            onVideoComplete()
            onAdClose()
        }
    }
}

class TTRewardVideoAd {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?)
        fun onSkippedVideo()
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extra: Bundle?)
    }

    private var listener: RewardAdInteractionListener? = null
    private val manager = MediationManager()

    fun getMediationManager() = manager

    fun setRewardAdInteractionListener(l: RewardAdInteractionListener) { listener = l }

    fun showRewardVideoAd(activity: Activity) = post {
        listener?.run {
            onAdShow()
            onVideoComplete()
            onRewardArrived(true, 0, Bundle().apply { putString("transId", UUID.randomUUID().toString()) })
            onAdClose()
        }
    }
}

/** A splash ad: once its show listener is set it reports shown, then closed. */
class CSJSplashAd(context: Context) {
    interface SplashAdListener {
        fun onSplashAdShow(ad: CSJSplashAd?)
        fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int)
        fun onSplashAdClick(ad: CSJSplashAd?)
    }

    val splashView = adMark(context)
    val mediationManager: MediationManager? = MediationManager()

    /**
     * Show and close are reported one tick after the listener is set, whether or not splashView
     * was ever put on screen.
     */
    fun setSplashAdListener(l: SplashAdListener) = post {
        l.onSplashAdShow(this)
        l.onSplashAdClose(this, 1)
    }
}
