// Stand-in for the AnyThink (Taku) native ad API: one self-render ad per request, its material marked "广告".
package com.anythink.nativead.api

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.adMark
import com.anythink.core.api.noAd
import com.anythink.core.api.post

interface ATNativeNetworkListener {
    fun onNativeAdLoaded()
    fun onNativeAdLoadFail(adError: AdError?)
}

interface ATNativeEventListener {
    fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?)
    fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?)
    fun onAdVideoStart(view: ATNativeAdView?)
    fun onAdVideoEnd(view: ATNativeAdView?)
    fun onAdVideoProgress(view: ATNativeAdView?, progress: Int)
}

abstract class ATNativeDislikeListener {
    abstract fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo)
}

class ATNativeAdView(context: Context) : FrameLayout(context)

class ATNativePrepareInfo {
    var closeView: View? = null
}

class ATNativeMaterial {
    val title = "广告"
    val descriptionText = "AD"
}

class NativeAd {
    private var eventListener: ATNativeEventListener? = null
    private var dislikeListener: ATNativeDislikeListener? = null
    val isNativeExpress = false
    val adMaterial = ATNativeMaterial()

    fun setNativeEventListener(l: ATNativeEventListener?) { eventListener = l }
    fun setDislikeCallbackListener(l: ATNativeDislikeListener) { dislikeListener = l }

    /**
     * A given self-render view is not added here; the SDK places it in the container.
     */
    fun renderAdContainer(view: ATNativeAdView, selfRenderView: View?) {
        if (selfRenderView == null) view.addView(adMark(view.context))
    }

    /**
     * Only the close action is bound, to closeView or else the whole view; no ad click or video
     * event ever fires.
     */
    fun prepare(view: ATNativeAdView, info: ATNativePrepareInfo) {
        val adInfo = ATAdInfo()
        (info.closeView ?: view).setOnClickListener { dislikeListener?.onAdCloseButtonClick(view, adInfo) }
        post { eventListener?.onAdImpressed(view, adInfo) }
    }

    fun destory() {
        eventListener = null
        dislikeListener = null
    }
}

class ATNative(context: Context, private val placementId: String, private var listener: ATNativeNetworkListener?) {
    private var cached: NativeAd? = null

    /** Hands out the loaded ad once, as the SDK's cache does. */
    val nativeAd: NativeAd?
        get() = cached.also { cached = null }

    fun setAdListener(l: ATNativeNetworkListener?) { listener = l }

    fun makeAdRequest() = post {
        noAd(placementId)?.let { listener?.onNativeAdLoadFail(it); return@post }
        cached = NativeAd()
        listener?.onNativeAdLoaded()
    }
}
