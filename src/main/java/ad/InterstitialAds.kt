/*
 * Loads and shows full-screen interstitial ads through whichever of three mediation platforms
 * AdConfigHolder reports, with loadAd and showAd choosing a load/show pair for that platform. The
 * loaded ad objects and the show callback live in fields of this singleton, so a show works only
 * after a matching load on the same platform, and a later load replaces the earlier ad. Nested
 * listener classes turn each SDK's events into AdLoadCallback and AdShowCallback calls. The Taku
 * and GDT listeners read the shared showCallback field, so they report to whichever callback the
 * latest show stored. For Taku and Gromore, the close event carries whether the video counts as
 * watched.
 */
package ad

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError as GdtAdError
import kotlin.jvm.internal.Ref
import callback.AdLoadCallback
import callback.AdShowCallback
import com.common.module.logic.bean.AdPlatform

object InterstitialAds {

    /**
     * There is one slot per platform, and each is overwritten by that platform's next successful
     * load; nothing here clears them after a show.
     */
    private var atInterstitial: ATInterstitial? = null
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null
    private var interstitialAd: UnifiedInterstitialAD? = null

    /**
     * Holds the last unit id passed to a Taku or GDT load; only the Taku path compares it to
     * decide whether to rebuild its loader.
     */
    private var adUnitId: String? = null
    /**
     * Set by the Taku and GDT show methods and read by their listeners, whereas the Gromore path
     * hands its callback straight to its own listener.
     */
    private var showCallback: AdShowCallback? = null

    /**
     * Shared by all InterstitialListener instances; it is reset on show and set on video end, and
     * the close event reports it.
     */
    private var videoEnded = false

    fun loadAd(activity: Activity, adUnitId: String, adLoadCallBack: AdLoadCallback) {
        // Only load checks initialization up front, failing with "500". Show then finds no loaded
        // ad and reports an error.
        if (AdConfigHolder.isInitialized().not()) {
            adLoadCallBack.onError("500", "请检查广告SDK是否初始化成功")
            return
        }
        try {
            // getOrThrow throws when no platform is available, and the catch below turns that, or
            // any exception from the load calls, into a "404" error.
            when (AdConfigHolder.platform().getOrThrow()) {
                is AdPlatform.Taku -> loadInterstitial(activity, adUnitId, adLoadCallBack)
                is AdPlatform.Gromore -> loadFullScreenVideo(activity, adUnitId, adLoadCallBack)
                is AdPlatform.GdtUnion -> loadUnifiedInterstitial(activity, adUnitId, adLoadCallBack)
            }
        } catch (t: Throwable) {
            adLoadCallBack.onError("404", t.message ?: "请检查广告SDK是否初始化成功")
        }
    }

    fun showAd(activity: Activity, adShowCallBack: AdShowCallback) {
        try {
            when (AdConfigHolder.platform().getOrThrow()) {
                is AdPlatform.Taku -> showInterstitial(activity, adShowCallBack)
                is AdPlatform.Gromore -> showFullScreenVideo(activity, adShowCallBack)
                is AdPlatform.GdtUnion -> showUnifiedInterstitial(activity, adShowCallBack)
            }
        } catch (t: Throwable) {
            adShowCallBack.onError("404", t.message ?: "请检查广告SDK是否初始化成功")
        }
    }

    /**
     * Each load attaches a fresh listener bound to this call's callback, so events from a reused
     * instance go to the latest caller rather than an earlier one.
     */
    fun loadInterstitial(context: Context, adUnitId: String, loadCallback: AdLoadCallback) {
        // The instance is reused only while the unit id is unchanged.
        if (atInterstitial == null || this.adUnitId != adUnitId) {
            atInterstitial = ATInterstitial(context, adUnitId)
        }
        this.adUnitId = adUnitId
        val interstitial = atInterstitial?.apply {
            setAdListener(InterstitialListener(loadCallback))
            load()
        }
        if (interstitial == null) {
            loadCallback.onError("404", "广告加载失败，请重新调用插屏广告加载方法")
        }
    }

    /**
     * Only sends the request; the ad is stored later by FullScreenVideoLoadListener, once it is
     * cached and ready, and success is reported only then.
     */
    fun loadFullScreenVideo(activity: Activity, adUnitId: String, loadCallback: AdLoadCallback) {
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        val adLoadListener = FullScreenVideoLoadListener(loadCallback)
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        adNativeLoader.loadFullScreenVideoAd(adSlot, adLoadListener)
    }

    fun loadUnifiedInterstitial(activity: Activity, adUnitId: String, loadCallback: AdLoadCallback) {
        // The GDT listener is bound at construction, so a new instance is built for each load's
        // callback.
        interstitialAd = UnifiedInterstitialAD(
            activity,
            adUnitId, UnifiedInterstitialListener(loadCallback),
        )
        // Stored, but this path builds a new instance on every load whatever the id.
        this.adUnitId = adUnitId
        if (interstitialAd != null) {
            interstitialAd?.loadFullScreenAD()
        } else {
            loadCallback.onError("404", "广告加载失败，请重新调用插屏广告加载方法")
        }
    }

    /**
     * The callback is stored before the readiness check so InterstitialListener can report show,
     * close and video errors to it; isAdReady is false or null when nothing usable has loaded,
     * which takes the error branch.
     */
    fun showInterstitial(activity: Activity, adShowCallback: AdShowCallback) {
        showCallback = adShowCallback
        val interstitial = atInterstitial
        val canShow = interstitial?.isAdReady == true
        if (canShow) {
            interstitial?.show(activity)
        } else {
            showCallback?.onError("404", "广告加载失败，请重新调用插屏广告加载方法")
        }
    }

    /**
     * The start time is in whole seconds, and a fresh boolean box is shared with the listener, so
     * completion state from an earlier show cannot carry over.
     */
    fun showFullScreenVideo(activity: Activity, adShowCallback: AdShowCallback) {
        val startTime = System.currentTimeMillis() / 1_000
        val loadFlag = Ref.BooleanRef()
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd?.setFullScreenVideoAdInteractionListener(FullScreenVideoInteractionListener(adShowCallback, loadFlag, startTime))
            fullScreenVideoAd?.showFullScreenVideoAd(activity)
        } else {
            adShowCallback.onError("404", "广告加载失败，请重新调用插屏广告加载方法")
        }
    }

    /**
     * Nothing checks readiness here: a non-null instance only means a load was started, and the
     * listener bound at that load reports open and close through showCallback.
     */
    fun showUnifiedInterstitial(activity: Activity, adShowCallback: AdShowCallback) {
        showCallback = adShowCallback
        if (interstitialAd != null) {
            interstitialAd?.showFullScreenAD(activity)
        } else {
            adShowCallback.onError("404", "广告加载失败，请重新调用插屏广告加载方法")
        }
    }

    /**
     * Success comes from the cached event that carries an ad, not from onFullScreenVideoAdLoad,
     * which does nothing.
     */
    class FullScreenVideoLoadListener(private val loadCallback: AdLoadCallback) : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) {
            loadCallback.onError(code.toString(), message ?: "默认消息")
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}

        override fun onFullScreenVideoCached() {}

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            // The ad is stored only when its mediation manager reports it ready; a null or
            // not-ready ad gives a "404" error and leaves any earlier stored ad in place.
            ad?.takeIf { it.mediationManager.isReady }?.let { ttFullScreenVideoAd ->
                fullScreenVideoAd = ttFullScreenVideoAd
                loadCallback.success()
            } ?: run {
                loadCallback.onError("404", "加载的广告未准备好")
            }
        }

    }

    /**
     * Handles both phases: no-ad and render events go to this load's callback, while open and
     * close go to the object's shared showCallback.
     */
    class UnifiedInterstitialListener(private val loadCallback: AdLoadCallback) : UnifiedInterstitialADListener {


        override fun onADExposure() {}

        override fun onADReceive() {}

        override fun onVideoCached() {}

        override fun onNoAD(adError: GdtAdError?) {
            // When adError is null, toString on the null values yields the text "null" for both
            // code and message.
            loadCallback.onError(adError?.errorCode.toString(), adError?.errorMsg.toString())
        }

        override fun onADOpened() {
            showCallback?.onShow()
        }

        override fun onADClicked() {}

        override fun onADLeftApplication() {}

        override fun onADClosed() {
            // Always passes true, because this path tracks no video progress.
            showCallback?.onClose(true)
        }

        override fun onRenderSuccess() {
            // Success is reported only after rendering, not when the ad is received.
            loadCallback.success()
        }

        override fun onRenderFail() = loadCallback.onError("404", "插屏广告渲染失败")
    }

    class FullScreenVideoInteractionListener(
        private val showCallback: AdShowCallback,
        private val flag: Ref.BooleanRef,
        private val startTime: Long,
    ) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() = showCallback.onShow()

        override fun onAdVideoBarClick() {}

        override fun onAdClose() {
            // For example, shown at second 1000 and closed at 1041 without completion gives 41 >=
            // 40, so true; closed at 1030 gives false.
            val currentTime = System.currentTimeMillis() / 1_000
            // Counts as watched when the video completed or was shown for at least 40 seconds
            val isVideoEnd = flag.element || currentTime - startTime >= 40L
            showCallback.onClose(isVideoEnd)
        }

        override fun onVideoComplete() {
            // Writes into the box created by showFullScreenVideo, which onAdClose reads.
            flag.element = true
        }

        override fun onSkippedVideo() {}
    }

    /**
     * Load events go to the callback of the load that created this listener; show-time events use
     * the object's showCallback field and the videoEnded flag.
     */
    class InterstitialListener(private val loadCallback: AdLoadCallback) :
        ATInterstitialListener {
        override fun onInterstitialAdLoaded() = loadCallback.success()

        override fun onInterstitialAdLoadFail(adError: AdError?) {
            loadCallback.onError(
                adError?.code ?: "404",
                "desc===${adError?.desc},platformCode===${adError?.platformCode},platformMSG===${adError?.platformMSG}"
            )
        }

        override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {}

        override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
            // Reset on each show so a flag left over from an earlier ad cannot mark this one as
            // finished.
            videoEnded = false
            showCallback?.onShow(adInfo.toString())
        }

        override fun onInterstitialAdClose(adInfo: ATAdInfo?) =
            showCallback?.onClose(videoEnded) ?: Unit

        override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {}

        override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
            videoEnded = true
        }

        override fun onInterstitialAdVideoError(adError: AdError?) {
            showCallback?.onError(
                adError?.code,
                adError?.desc,
            )
        }
    }

}
