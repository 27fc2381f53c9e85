// Stand-in for the AnyThink (Taku) reward video API: show reports play start, end, reward and closed at once.
package com.anythink.rewardvideo.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.core.api.noAd
import com.anythink.core.api.post

interface ATRewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(p0: AdError?)
    fun onRewardedVideoAdPlayStart(p0: ATAdInfo?)
    fun onRewardedVideoAdPlayEnd(p0: ATAdInfo?)
    fun onRewardedVideoAdPlayFailed(p0: AdError?, p1: ATAdInfo?)
    fun onRewardedVideoAdClosed(p0: ATAdInfo?)
    fun onRewardedVideoAdPlayClicked(p0: ATAdInfo?)
    fun onReward(p0: ATAdInfo?)
}

class ATRewardVideoAd(context: Context, private val placementId: String) {
    private var listener: ATRewardVideoListener? = null
    var isAdReady = false
        private set

    fun setAdListener(l: ATRewardVideoListener) { listener = l }
    /**
     * Extras are dropped here; the SDK passes them on to the networks, for example for server-side
     * reward checks.
     */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun load() = post {
        noAd(placementId)?.let { listener?.onRewardedVideoAdFailed(it); return@post }
        isAdReady = true
        listener?.onRewardedVideoAdLoaded()
    }

    fun show(activity: Activity) {
        isAdReady = false
        val info = ATAdInfo()
        post {
            listener?.run {
                onRewardedVideoAdPlayStart(info)
                onRewardedVideoAdPlayEnd(info)
                onReward(info)
                onRewardedVideoAdClosed(info)
            }
        }
    }
}
