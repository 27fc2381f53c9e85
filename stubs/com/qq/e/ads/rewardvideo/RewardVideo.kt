// Stand-in for the GDT (优量汇) reward video: show reports shown, exposed, reward (with a trans id), complete and closed; a shown ad plays once.
package com.qq.e.ads.rewardvideo

import android.content.Context
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.noAd
import com.qq.e.comm.util.post
import java.util.UUID

interface RewardVideoADListener {
    fun onADLoad()
    fun onVideoCached()
    fun onADShow()
    fun onADExpose()
    fun onReward(map: MutableMap<String, Any>?)
    fun onADClick()
    fun onVideoComplete()
    fun onADClose()
    fun onError(adError: AdError?)
}

class ServerSideVerificationOptions private constructor() {
    class Builder {
        fun setUserId(userId: String) = this
        fun setCustomData(data: String) = this
        fun build() = ServerSideVerificationOptions()
    }
}

class RewardVideoAD(context: Context, private val posId: String, private val listener: RewardVideoADListener) {
    /**
     * A fixed eCPM, whatever ad loaded.
     */
    val ecpm = 1250
    val adNetWorkName = "优量汇_gdt"
    private var cached = false

    /**
     * Options are dropped here; the SDK forwards the user id and custom data to the app's reward
     * callback.
     */
    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {}

    fun loadAD() = post {
        noAd(posId)?.let { listener.onError(it); return@post }
        cached = true
        listener.onADLoad()
        listener.onVideoCached()
    }

    fun showAD() = post {
        if (!cached) { listener.onError(AdError(5002, "video not cached")); return@post }
        cached = false
        listener.onADShow()
        listener.onADExpose()
        listener.onReward(mutableMapOf("transId" to UUID.randomUUID().toString()))
        listener.onVideoComplete()
        listener.onADClose()
    }
}
