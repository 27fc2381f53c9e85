// Stand-in for the AnyThink (Taku) interstitial API: show reports shown, video end and closed at once.
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.noAd
import com.anythink.core.api.post

interface ATInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFail(adError: AdError?)
    fun onInterstitialAdClicked(adInfo: ATAdInfo?)
    fun onInterstitialAdShow(adInfo: ATAdInfo?)
    fun onInterstitialAdClose(adInfo: ATAdInfo?)
    fun onInterstitialAdVideoStart(adInfo: ATAdInfo?)
    fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?)
    fun onInterstitialAdVideoError(adError: AdError?)
}

class ATInterstitial(context: Context, private val placementId: String) {
    private var listener: ATInterstitialListener? = null
    var isAdReady = false
        private set

    fun setAdListener(l: ATInterstitialListener) { listener = l }

    fun load() = post {
        noAd(placementId)?.let { listener?.onInterstitialAdLoadFail(it); return@post }
        isAdReady = true
        listener?.onInterstitialAdLoaded()
    }

    /**
     * The activity is ignored and nothing is displayed; the SDK opens the ad screen and reports
     * close only once the user dismisses it.
     */
    fun show(activity: Activity) {
        isAdReady = false
        val info = ATAdInfo()
        post {
            listener?.run {
                onInterstitialAdShow(info)
                onInterstitialAdVideoStart(info)
                onInterstitialAdVideoEnd(info)
                onInterstitialAdClose(info)
            }
        }
    }
}
