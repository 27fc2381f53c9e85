// Stand-in for the GDT (优量汇) unified interstitial: show reports opened, exposed and closed at once.
package com.qq.e.ads.interstitial2

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.noAd
import com.qq.e.comm.util.post

interface UnifiedInterstitialADListener {
    fun onADExposure()
    fun onADReceive()
    fun onVideoCached()
    fun onNoAD(adError: AdError?)
    fun onADOpened()
    fun onADClicked()
    fun onADLeftApplication()
    fun onADClosed()
    fun onRenderSuccess()
    fun onRenderFail()
}

class UnifiedInterstitialAD(activity: Activity, private val posId: String, private val listener: UnifiedInterstitialADListener) {
    fun loadFullScreenAD() = post {
        noAd(posId)?.let { listener.onNoAD(it); return@post }
        listener.onADReceive()
        listener.onVideoCached()
        listener.onRenderSuccess()
    }

    /**
     * The activity is ignored and nothing appears; closed comes at once, not on the user's
     * dismissal.
     */
    fun showFullScreenAD(activity: Activity) = post {
        listener.onADOpened()
        listener.onADExposure()
        listener.onADClosed()
    }
}
