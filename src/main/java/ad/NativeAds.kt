/*
 * Loads and shows native ads on the Taku platform only; for any other platform, loadAd and showAd
 * report a "404" error. Each instance keeps one ATNative loader and reuses it while the unit id
 * matches. showNativeAd takes the ad that loader fetched, attaches event and dislike listeners,
 * and places it into the caller's container. Express ads render themselves into the ad view, while
 * other ads inflate a local layout that MaterialRenderer fills from the ad's material. destroyAd
 * detaches the listeners and releases the ad that was last shown.
 */
package ad

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.common.ad.R
import callback.AdLoadCallback
import callback.AdShowCallback
import com.common.module.logic.bean.AdPlatform
import render.MaterialRenderer

class NativeAds {

    private var nativeLoader: ATNative? = null
    private var adUnitId: String? = null
    /**
     * Holds the ad last placed on screen, so that destroyAd can detach and release it.
     */
    private var shownAd: NativeAd? = null

    fun loadAd(context: Context, adUnitId: String, adLoadCallBack: AdLoadCallback) {
        try {
            if (AdConfigHolder.platform().getOrThrow() is AdPlatform.Taku) {
                loadNative(context, adUnitId, adLoadCallBack)
            } else {
                adLoadCallBack.onError("404", "暂不支持其他聚合广告平台")
            }
        } catch (t: Throwable) {
            adLoadCallBack.onError("404", t.message ?: "请检查广告SDK是否初始化成功")
        }
    }

    fun showAd(context: Context, viewGroup: FrameLayout, adShowCallBack: AdShowCallback) {
        try {
            if (AdConfigHolder.platform().getOrThrow() is AdPlatform.Taku) {
                showNativeAd(context, viewGroup, adShowCallBack)
            } else {
                adShowCallBack.onError("404", "暂不支持其他聚合广告平台")
            }
        } catch (t: Throwable) {
            adShowCallBack.onError("404", t.message ?: "请检查广告SDK是否初始化成功")
        }
    }

    fun destroyAd() {
        try {
            if (AdConfigHolder.platform().getOrThrow() is AdPlatform.Taku) {
                // Runs only when a loader exists; the shown ad is released, but neither the loader
                // nor shownAd is cleared here.
                nativeLoader?.apply {
                    setAdListener(null)
                    shownAd?.setNativeEventListener(null)
                    shownAd?.destory()
                }
            }
        } catch (t: Throwable) {
            // Failures while releasing the ad are ignored
        }
    }

    fun loadNative(context: Context, adUnitId: String, loadCallback: AdLoadCallback) {
        // Uses the same reuse rule as the interstitial loader: a new ATNative is built only when
        // none exists or the unit id changed.
        if (nativeLoader == null || this.adUnitId != adUnitId) {
            nativeLoader = ATNative(context, adUnitId, null)
        }
        this.adUnitId = adUnitId
        nativeLoader?.apply {
            // Each request gets a listener bound to this call's callback, replacing the one from
            // the previous load.
            setAdListener(NativeNetworkLoadListener(loadCallback))
            makeAdRequest()
        }
    }

    fun showNativeAd(context: Context, group: ViewGroup, showCallback: AdShowCallback) {
        nativeLoader?.apply {
            // A null ad means nothing is loaded; because apply and let are inline, the return
            // exits showNativeAd itself.
            val nativeAd = nativeAd ?: let {
                showCallback.onError("404", "广告播放失败，请重新调用原生广告加载方法")
                return
            }
            shownAd = nativeAd
            nativeAd.setNativeEventListener(NativeEventListener(showCallback))
            nativeAd.setDislikeCallbackListener(NativeDislikeListener(showCallback))

            val nativeAdView: ATNativeAdView = createAdView(context)
            val nativePrepareInfo = ATNativePrepareInfo()

            if (nativeAd.isNativeExpress) {
                // Both branches empty the container first, so the views of a previous ad are
                // removed before new ones are added.
                group.removeAllViews()
                group.addView(nativeAdView)
                nativeAd.renderAdContainer(nativeAdView, null)
            } else {
                group.removeAllViews()
                // Inflated without a parent, then added to the group after the ad view, so it sits
                // beside the ad view rather than inside it.
                val nativeAdInnerView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null, false)
                group.addView(nativeAdView)
                group.addView(nativeAdInnerView)
                // The renderer receives nativePrepareInfo, which is passed to prepare below.
                MaterialRenderer.render(context, nativeAd.adMaterial, nativeAdInnerView, nativePrepareInfo)
                nativeAd.renderAdContainer(nativeAdView, nativeAdInnerView)
            }
            // Runs after rendering in both branches; express ads pass an untouched prepare info.
            nativeAd.prepare(nativeAdView, nativePrepareInfo)
        }
    }

    fun createAdView(context: Context) = ATNativeAdView(context)

    /**
     * Falls back to code "404" when the error or its code is null.
     */
    class NativeNetworkLoadListener(private val loadCallback: AdLoadCallback) : ATNativeNetworkListener {
        override fun onNativeAdLoaded() {
            loadCallback.success()
        }

        override fun onNativeAdLoadFail(adError: AdError?) {
            loadCallback.onError(
                adError?.code ?: "404",
                "desc===" + adError?.desc
                    + ",platformCode===" + adError?.platformCode
                    + ",platformMSG===" + adError?.platformMSG
            )
        }
    }

    /**
     * Only the impression is reported, as the show event; clicks and video events are ignored.
     */
    class NativeEventListener(private val showCallback: AdShowCallback) : ATNativeEventListener {
        override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
            showCallback.onShow(entity.toString())
        }

        override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {}

        override fun onAdVideoStart(view: ATNativeAdView?) {}

        override fun onAdVideoEnd(view: ATNativeAdView?) {}

        override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {}
    }

    class NativeDislikeListener(private val showCallback: AdShowCallback) : ATNativeDislikeListener() {
        /**
         * A close-button click is reported as a completed close, passing true.
         */
        override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo) {
            showCallback.onClose(true)
        }
    }

}
