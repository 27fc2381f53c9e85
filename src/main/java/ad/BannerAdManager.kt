/*
 * Loads one banner into a caller's container through whichever ad platform AdConfigHolder reports,
 * and releases it again. loadBanner dispatches by platform. The Taku and GdtUnion paths keep a
 * banner view and reuse it while the unit id matches lastAdUnitId. The Gromore path requests a
 * fresh express ad each time and renders it after an asynchronous load. The listener classes read
 * the held views on close, destroy releases only the active platform's object, and every outcome
 * reaches the caller through AdShowCallback.
 */
package ad

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.ads.banner2.UnifiedBannerView
import callback.AdShowCallback
import com.common.module.logic.bean.AdPlatform
import util.DisplayUtils
import kotlin.math.roundToInt

class BannerAdManager {
    /**
     * Internal so AnyThinkBannerListener can destroy it when the banner is closed.
     */
    internal var anyThinkBanner: com.anythink.banner.api.ATBannerView? = null
    /**
     * Last express ad delivered by the Gromore path, kept so destroy can detach its listener and
     * release it.
     */
    private var csjExpressAd: com.bytedance.sdk.openadsdk.TTNativeExpressAd? = null
    /**
     * Internal so GdtBannerListener can destroy it on close.
     */
    internal var gdtBanner: com.qq.e.ads.banner2.UnifiedBannerView? = null
    /**
     * Unit id of the last Taku or GdtUnion load; a different id forces a new view, and the Gromore
     * path neither reads nor writes it.
     */
    private var lastAdUnitId: String? = null

    /**
     * Listeners are detached before destroy so later SDK events no longer reach the callback, and
     * the destroyed view is dropped so the next load builds a new one. Any throwable is ignored,
     * including a failed platform lookup.
     */
    fun destroy() {
        try {
            // Only the field matching the current platform is released; a view left over from
            // another platform stays referenced.
            when (AdConfigHolder.platform().getOrThrow()) {
                is AdPlatform.Taku -> {
                    anyThinkBanner?.setBannerAdListener(null)
                    anyThinkBanner?.destroy()
                    anyThinkBanner = null
                }

                is AdPlatform.Gromore -> {
                    csjExpressAd?.setExpressInteractionListener(null)
                    csjExpressAd?.destroy()
                    csjExpressAd = null
                }

                is AdPlatform.GdtUnion -> {
                    gdtBanner?.destroy()
                    gdtBanner = null
                }
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * width and height are in dp and only the Gromore path uses them. Any throwable during
     * dispatch, including a failed platform lookup, is reported as error "404" with the exception
     * message, or with a fixed hint about SDK initialisation when the message is null.
     */
    fun loadBanner(activity: Activity, viewGroup: ViewGroup, adUnitId: String, width: Float, height: Float, adShowCallBack: AdShowCallback) {
        try {
            when (AdConfigHolder.platform().getOrThrow()) {
                is AdPlatform.Taku -> {
                    loadAnyThinkBanner(activity, adUnitId, viewGroup, adShowCallBack)
                }

                is AdPlatform.Gromore -> {
                    loadCsjBanner(activity, adUnitId, width, height, viewGroup, adShowCallBack)
                }

                is AdPlatform.GdtUnion -> {
                    loadGdtBanner(activity, adUnitId, viewGroup, adShowCallBack)
                }
            }
        } catch (e: Throwable) {
            adShowCallBack.onError("404", e.message ?: "请检查广告SDK是否初始化成功")
        }
    }

    private fun loadGdtBanner(activity: Activity, unitId: String, adLayout: ViewGroup, adShowCallBack: AdShowCallback) {
        // The existing view is reused only when it was built for the same unit id, and its
        // listener stays the one passed at construction.
        if (gdtBanner == null || lastAdUnitId != unitId) {
            gdtBanner = UnifiedBannerView(activity, unitId, GdtBannerListener(adShowCallBack, adLayout, this@BannerAdManager))
        }

        lastAdUnitId = unitId

        // Clearing first leaves the container holding only this banner, whether the view is new or
        // reused.
        adLayout.removeAllViews()
        adLayout.addView(gdtBanner, createBannerLayoutParams(activity))
        //请求广告
        gdtBanner?.loadAD() ?: run {
            adShowCallBack.onError("404", "广告加载失败，请重新调用Banner加载广告方法")
        }
    }

    /**
     * Width is the display width in pixels and height keeps a 6.4:1 ratio; for a 1080-pixel width
     * that is 1080 / 6.4 = 168.75, rounded to 169.
     */
    private fun createBannerLayoutParams(activity: Activity): FrameLayout.LayoutParams {
        val widthInPixels = Point().apply {
            activity.windowManager.defaultDisplay.getSize(this)
        }.x
        //宽高比6.4:1
        val bannerHeight = widthInPixels / 6.4F
        return FrameLayout.LayoutParams(widthInPixels, bannerHeight.roundToInt())
    }

    private fun loadAnyThinkBanner(context: Context, unitId: String, adLayout: ViewGroup, adShowCallBack: AdShowCallback) {
        if (anyThinkBanner == null || lastAdUnitId != unitId) {
            anyThinkBanner = com.anythink.banner.api.ATBannerView(context)
        }

        lastAdUnitId = unitId

        anyThinkBanner?.let {
            // A new listener is set on every load, so a reused view reports to the latest callback
            // and container.
            it.setBannerAdListener(AnyThinkBannerListener(adShowCallBack, this@BannerAdManager, adLayout))
            //设置广告位id
            it.setPlacementId(unitId)
            //容器添加广告
            adLayout.removeAllViews()
            adLayout.addView(anyThinkBanner)
            val extraMap = mutableMapOf<String, Any>()
            // Requested size is the full screen width in pixels by 60 dp converted to pixels.
            extraMap["key_width"] = context.resources.displayMetrics.widthPixels
            extraMap["key_height"] = DisplayUtils.dpToPx(context, 60F)

            it.setLocalExtra(extraMap)
            //请求广告
            it.loadAd()
        } ?: run {
            adShowCallBack.onError("404", "广告加载失败，请重新调用Banner加载广告方法")
        }
    }

    private fun loadCsjBanner(activity: Activity, unitId: String, width: Float, height: Float, adLayout: ViewGroup, adShowCallBack: AdShowCallback) {
        //step1:创建TTAdNative对象,用于调用广告请求接口
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        //step2:创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(unitId)
            .setMediationAdSlot(EmptyMediationAdSlot())
            .setImageAcceptedSize(DisplayUtils.dpToPx(activity, width), DisplayUtils.dpToPx(activity, height)).build()
        //step3:请求广告，调用Banner 广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, object : com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String?) {
                adShowCallBack.onError(code.toString(), msg)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<com.bytedance.sdk.openadsdk.TTNativeExpressAd>?) {
                if (!ads.isNullOrEmpty()) {
                    // Only the first ad in the list is kept and rendered, and it is stored so
                    // destroy can release it later.
                    this@BannerAdManager.csjExpressAd = ads[0]
                    renderCsjExpressAd(activity, adShowCallBack, adLayout, ads[0])
                } else {
                    // A null or empty result is reported as a load error with code "404".
                    adShowCallBack.onError("404", "广告加载失败，请重新调用Banner加载广告方法")
                }
            }
        })
    }

    /**
     * Sends show and render-failure events to the callback, treats a dislike selection as a close,
     * then swaps the ad's express view into the container.
     */
    private fun renderCsjExpressAd(activity: Activity, adShowCallBack: AdShowCallback, adLayout: ViewGroup, ad: com.bytedance.sdk.openadsdk.TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}

            override fun onAdShow(view: View?, type: Int) {
                adShowCallBack.onShow()
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                adShowCallBack.onError(code.toString(), msg)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {}
        })
        ad.setDislikeCallback(activity, object : com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {}

            // Choosing a dislike reason removes the banner, destroys this ad and reports
            // onClose(true), the same outcome as the close events of the other platforms.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                adLayout.removeAllViews()
                ad.destroy()
                adShowCallBack.onClose(true)
            }

            override fun onShow() {

            }
        })
        // The express view goes into the container right after the listeners are set, replacing
        // whatever was shown before.
        val bannerView = ad.expressAdView
        adLayout.removeAllViews()
        adLayout.addView(bannerView)
    }
}
