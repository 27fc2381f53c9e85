// Stand-in for the AnyThink (Taku) banner API: shows a view marked "广告"; a tap on it closes the banner.
package com.anythink.banner.api

import android.content.Context
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.adMark
import com.anythink.core.api.noAd
import com.anythink.core.api.post

interface ATBannerListener {
    fun onBannerAutoRefreshed(adInfo: ATAdInfo?)
    fun onBannerAutoRefreshFail(adError: AdError?)
    fun onBannerLoaded()
    fun onBannerShow(adInfo: ATAdInfo?)
    fun onBannerClicked(adInfo: ATAdInfo?)
    fun onBannerClose(adInfo: ATAdInfo?)
    fun onBannerFailed(adError: AdError?)
}

class ATBannerView(context: Context) : FrameLayout(context) {
    private var listener: ATBannerListener? = null
    private var placementId = ""

    fun setBannerAdListener(l: ATBannerListener?) { listener = l }
    fun setPlacementId(id: String) { placementId = id }
    /**
     * Extras are dropped here, whereas the SDK passes local extras on to the ad networks when
     * loading.
     */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun loadAd() = post {
        noAd(placementId)?.let { listener?.onBannerFailed(it); return@post }
        val info = ATAdInfo()
        removeAllViews()
        addView(adMark(context) { listener?.onBannerClose(info) })
        listener?.onBannerLoaded()
        listener?.onBannerShow(info)
    }

    fun destroy() {
        removeAllViews()
        listener = null
    }
}
