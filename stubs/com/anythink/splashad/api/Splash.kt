// Stand-in for the AnyThink (Taku) splash API: shows a view marked "广告" in the container, then dismisses.
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.adMark
import com.anythink.core.api.noAd
import com.anythink.core.api.post

interface ATSplashAdListener {
    fun onAdLoaded(isTimeout: Boolean)
    fun onNoAdError(adError: AdError?)
    fun onAdShow(adInfo: ATAdInfo?)
    fun onAdClick(adInfo: ATAdInfo?)
    fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?)
    fun onAdLoadTimeout()
}

class ATSplashAdExtraInfo

class ATSplashAd(context: Context, private val placementId: String, private var listener: ATSplashAdListener?) {
    var isAdReady = false
        private set

    fun setAdListener(l: ATSplashAdListener?) { listener = l }

    /**
     * Never times out: loads always report isTimeout false, and onAdLoadTimeout is never called.
     */
    fun loadAd() = post {
        noAd(placementId)?.let { listener?.onNoAdError(it); return@post }
        isAdReady = true
        listener?.onAdLoaded(false)
    }

    fun show(activity: Activity, container: ViewGroup) {
        isAdReady = false
        container.addView(adMark(activity))
        val info = ATAdInfo()
        post {
            listener?.onAdShow(info)
            listener?.onAdDismiss(info, ATSplashAdExtraInfo())
        }
    }
}
