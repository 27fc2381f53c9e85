// Stand-in for the GDT (优量汇) unified banner: shows a view marked "广告"; a tap on it closes the banner.
package com.qq.e.ads.banner2

import android.app.Activity
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.adMark
import com.qq.e.comm.util.noAd
import com.qq.e.comm.util.post

interface UnifiedBannerADListener {
    fun onNoAD(error: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClosed()
    fun onADClicked()
    fun onADLeftApplication()
}

class UnifiedBannerView(activity: Activity, private val posId: String, private val listener: UnifiedBannerADListener) :
    FrameLayout(activity) {

    fun loadAD() = post {
        noAd(posId)?.let { listener.onNoAD(it); return@post }
        removeAllViews()
        addView(adMark(context) { listener.onADClosed() })
        listener.onADReceive()
        listener.onADExposure()
    }

    fun destroy() = removeAllViews()
}
