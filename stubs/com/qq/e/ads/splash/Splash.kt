// Stand-in for the GDT (优量汇) splash ad: shows a view marked "广告" in the container, then dismisses.
package com.qq.e.ads.splash

import android.content.Context
import android.view.ViewGroup
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.adMark
import com.qq.e.comm.util.noAd
import com.qq.e.comm.util.post

interface SplashADListener {
    fun onADDismissed()
    fun onNoAD(error: AdError?)
    fun onADPresent()
    fun onADClicked()
    fun onADTick(millisUntilFinished: Long)
    fun onADExposure()
    fun onADLoaded(expireTimestamp: Long)
}

/**
 * The timeout is ignored, no countdown ticks arrive, and the loaded ad always expires thirty
 * minutes on.
 */
class SplashAD(context: Context, private val posId: String, private val listener: SplashADListener, timeout: Int) {
    fun fetchFullScreenAdOnly() = post {
        noAd(posId)?.let { listener.onNoAD(it); return@post }
        listener.onADLoaded(System.currentTimeMillis() + 1_800_000)
    }

    fun showFullScreenAd(container: ViewGroup) {
        container.addView(adMark(container.context))
        post {
            listener.onADPresent()
            listener.onADExposure()
            listener.onADDismissed()
        }
    }
}
