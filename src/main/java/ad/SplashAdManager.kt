/*
 * Loads and shows splash ads through one of three ad SDKs (ATSplashAd, CSJSplashAd or SplashAD),
 * picking the SDK from AdConfigHolder.platform() on every load and show call. The flow is
 * loadSplashAd first: it keeps the loaded ad object in a field and reports through AdLoadCallback.
 * Then showSplashAd stores the AdShowCallback in showCallback and puts that ad on screen; the
 * ATSplashAd and SplashAD listeners read showCallback when the ad appears or closes. destroy
 * releases SDK resources for the current platform.
 */
package ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError as AtAdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import callback.AdLoadCallback
import callback.AdShowCallback
import kotlin.jvm.internal.Ref
import com.common.module.logic.bean.AdPlatform
import app.util.ScreenMetrics

class SplashAdManager {

    /**
     * Shared by the ATSplashAd and SplashAD paths: a load with a different unit id builds a new ad
     * object, while the same id reuses the old one.
     */
    var currentAdUnitId: String? = null
    var atSplashAd: ATSplashAd? = null
    var qqSplashAd: SplashAD? = null
    /**
     * Set only in onSplashRenderSuccess and read by showCsjAd, so it stays null until a render has
     * succeeded.
     */
    private var csjSplashAd: CSJSplashAd? = null
    /**
     * Written by each show method; the ATSplashAd and SplashAD listeners look it up when an event
     * fires, so they report to the most recent show call.
     */
    private var showCallback: AdShowCallback? = null
    private var qqLoadCallback: AdLoadCallback? = null
    /**
     * Passed as the timeout to both the SplashAD constructor and loadSplashAd.
     */
    private val timeoutMs: Int = 5000

    /**
     * 加载开屏广告，按当前配置的广告平台分发请求。
     * */
    fun loadSplashAd(context: Context, adUnitId: String, adLoadCallBack: AdLoadCallback) {
        // Any throw, including an unreadable platform config, is turned into onError with
        // code "404", so the caller always gets a callback instead of an exception.
        runCatching {
            // getOrThrow rethrows a failed config lookup, which sends it to the onFailure branch
            // below.
            val adPlatform = AdConfigHolder.platform().getOrThrow()
            when (adPlatform) {
                is AdPlatform.Taku -> loadAtAd(context, adUnitId, adLoadCallBack)
                is AdPlatform.Gromore -> loadCsjAd(context, adUnitId, adLoadCallBack)
                is AdPlatform.GdtUnion -> loadQqAd(context, adUnitId, adLoadCallBack)
            }

        }.onFailure {
            adLoadCallBack.onError(
                errCode = "404",
                errMsg = it.message ?: "请检查广告SDK是否初始化成功"
            )
        }
    }

    private fun loadAtAd(context: Context, adUnitId: String, adLoadCallback: AdLoadCallback) {
        // Example: loading "a" twice reuses one ATSplashAd, and loading "b" next replaces it.
        if (atSplashAd == null || currentAdUnitId != adUnitId) {
            atSplashAd = ATSplashAd(context, adUnitId, null)
        }
        currentAdUnitId = adUnitId
        atSplashAd?.apply {
            // The listener is replaced on every load, so load results reach this call's callback
            // even when the ad object is reused.
            setAdListener(AtSplashListener(adLoadCallback, this@SplashAdManager))
            loadAd()
        }
    }


    private fun loadQqAd(
        context: Context,
        adUnitId: String,
        adLoadCallback: AdLoadCallback
    ) {
        // The listener below is built only together with a new SplashAD; it reports load results
        // to the latest load's callback, so a reused instance answers this call.
        qqLoadCallback = adLoadCallback
        if (qqSplashAd == null || currentAdUnitId != adUnitId) {
            qqSplashAd = SplashAD(
                context, adUnitId, object : SplashADListener {
                    override fun onADDismissed() {
                        showCallback?.onClose(true)
                    }

                    override fun onNoAD(error: AdError?) {
                        // With a null error, both fields become the text "null".
                        qqLoadCallback?.onError(
                            errCode = error?.errorCode.toString(),
                            errMsg = error?.errorMsg.toString()
                        )
                    }

                    override fun onADPresent() {

                    }

                    override fun onADClicked() {

                    }

                    override fun onADTick(millisUntilFinished: Long) {

                    }

                    override fun onADExposure() {
                        showCallback?.onShow()
                    }

                    // Loading here is only a fetch; the ad is put on screen later by showQqAd.
                    override fun onADLoaded(expireTimestamp: Long) {
                        qqLoadCallback?.success()
                    }

                }, timeoutMs
            )
        }
        currentAdUnitId = adUnitId
        qqSplashAd?.apply {
            // Fetches without showing; showFullScreenAd in showQqAd displays it.
            fetchFullScreenAdOnly()
        }

    }

    /**
     * A new AdSlot and loader are built on every call; nothing is reused between loads.
     */
    private fun loadCsjAd(context: Context, adUnitId: String, adLoadCallback: AdLoadCallback) {
        // 只处理第一次失败回调
        val loadFlag = Ref.BooleanRef()
        // The flag is not checked on success, so onSplashRenderSuccess still reports after an
        // earlier failure.
        loadFlag.element = true

        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setImageAcceptedSize(ScreenMetrics.getScreenWidth(context), ScreenMetrics.getScreenHeight(context))
            .build()

        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(context)
        adNativeLoader.loadSplashAd(adSlot,
            CsjSplashLoadListener(loadFlag, adLoadCallback, this),
            timeoutMs
        )
    }

    /**
     * Success is reported only once rendering succeeds; a plain load success does nothing.
     */
    private class CsjSplashLoadListener(
        private val flag: Ref.BooleanRef,
        private val adLoadCallback: AdLoadCallback,
        private val manager: SplashAdManager
    ) : TTAdNative.CSJSplashAdListener {


        /**
         * The ad is handed over in onSplashRenderSuccess instead.
         */
        override fun onSplashLoadSuccess(ad: CSJSplashAd?) {

        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            if (flag.element) {
                flag.element = false
                adLoadCallback.onError(
                    errCode = error?.code.toString(),
                    errMsg = error?.msg ?: "广告加载失败，没有返回错误原因"
                )
            }
        }

        override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
            if (flag.element) {
                flag.element = false
                adLoadCallback.onError(
                    errCode = "",
                    errMsg = error?.msg ?: "广告渲染失败，没有返回错误原因"
                )
            }


        }

        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            // A null ad is reported as an error even though the SDK signalled success.
            if (ad == null) {
                adLoadCallback.onError(
                    errCode = "",
                    errMsg = "广告返回加载成功回调，但广告对象为空"
                )
                return
            }
            // Stored so that showCsjAd can attach its splashView.
            manager.csjSplashAd = ad
            adLoadCallback.success()
        }

    }


    /**
     * Load results go to the callback captured at load time, while show and dismiss events go to
     * manager.showCallback as it is when the event fires.
     */
    private class AtSplashListener(
        private val adLoadCallback: AdLoadCallback,
        private val manager: SplashAdManager
    ) : ATSplashAdListener {

        override fun onAdLoaded(isTimeout: Boolean) {
            // isTimeout is ignored, so success is reported either way.
            adLoadCallback.success()
        }

        override fun onNoAdError(adError: AtAdError?) {
            adLoadCallback.onError(
                errCode = adError?.code ?: "404",
                errMsg = "desc===${adError?.desc},platformCode===${adError?.platformCode},platformMSG===${adError?.platformMSG}"
            )
        }

        override fun onAdShow(adInfo: ATAdInfo?) {
            // A null adInfo is passed as the text "null".
            manager.showCallback?.onShow(adInfo.toString())
        }

        override fun onAdClick(adInfo: ATAdInfo?) {
        }

        override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
            manager.showCallback?.onClose(true)
        }

        override fun onAdLoadTimeout() {
            // A timeout is reported separately from onNoAdError, also with code "404".
            adLoadCallback.onError(errCode = "404", errMsg = "开屏广告加载超时")
        }
    }

    /**
     * step 2 加载成功后，调用展示方法.
     * */
    fun showSplashAd(activity: Activity, viewGroup: ViewGroup, adShowCallBack: AdShowCallback) {
        runCatching {
            // The platform is read again here, so show follows whatever the config returns now,
            // not what it returned at load.
            val adPlatform = AdConfigHolder.platform().getOrThrow()
            when (adPlatform) {
                is AdPlatform.Taku -> showAtAd(activity, viewGroup, adShowCallBack)
                is AdPlatform.Gromore -> showCsjAd(viewGroup, adShowCallBack)
                is AdPlatform.GdtUnion -> showQqAd(viewGroup, adShowCallBack)
            }

        }.onFailure {
            adShowCallBack.onError(
                errCode = "404",
                errMsg = it.message ?: "请检查广告SDK是否初始化成功"
            )
        }
    }

    private fun showAtAd(activity: Activity, group: ViewGroup, adShowCallBack: AdShowCallback?) {
        this.showCallback = adShowCallBack
        // apply returns its non-null receiver, so the elvis branch below runs only when no
        // ATSplashAd exists.
        atSplashAd?.apply {
            // An existing ad that is not ready gets its own error message, different from the
            // missing-ad case.
            if (isAdReady) {
                show(activity, group)
            } else {
                showCallback?.onError(errCode = "404", errMsg = "广告未准备好，请重新调用开屏广告加载方法")
            }
        } ?: showCallback?.onError(errCode = "404", errMsg = "广告播放失败，请重新调用开屏广告加载方法")
    }

    private fun showCsjAd(group: ViewGroup, adShowCallback: AdShowCallback?) {
        this.showCallback = adShowCallback
        // Stays null until a CSJ render succeeds, which leads to the error branch.
        csjSplashAd?.apply {
            // 设置广告的交互监听回调
            setSplashAdListener(CsjSplashShowListener(adShowCallback))
            // Clears the container first so the splash view is its only child.
            group.removeAllViews()
            group.addView(splashView)
        }
            ?: adShowCallback?.onError(
                errCode = "404",
                errMsg = "广告播放失败，请重新调用开屏广告加载方法"
            )
    }

    /**
     * This listener keeps its own callback reference rather than reading manager.showCallback.
     */
    private class CsjSplashShowListener(private val adShowCallback: AdShowCallback?) :
        CSJSplashAd.SplashAdListener {

        override fun onSplashAdShow(ad: CSJSplashAd?) {
            adShowCallback?.onShow()
        }

        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
            // closeType is ignored; every close is reported as onClose(true).
            adShowCallback?.onClose(true)
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {

        }


    }

    private fun showQqAd(group: ViewGroup, adShowCallback: AdShowCallback?) {
        this.showCallback = adShowCallback
        qqSplashAd?.apply {
            // Shows the ad fetched by fetchFullScreenAdOnly inside the given container.
            showFullScreenAd(group)
        }
            ?: adShowCallback?.onError(
                errCode = "404",
                errMsg = "广告播放失败，请重新调用开屏广告加载方法"
            )
    }

    /**
     * getOrNull means a failed config lookup releases nothing; the GdtUnion platform has no branch
     * here.
     */
    fun destroy() {
        val adPlatform = AdConfigHolder.platform().getOrNull()
        if (adPlatform is AdPlatform.Taku) {
            // Detaching the listener stops further events from reaching this manager's callbacks.
            atSplashAd?.setAdListener(null)
        } else if (adPlatform is AdPlatform.Gromore) {
            csjSplashAd?.mediationManager?.destroy()
        }
    }


}
