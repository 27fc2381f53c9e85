/*
 * Loads and shows rewarded video ads through one of three ad SDKs, chosen on each call by the
 * platform from AdConfigHolder, and forwards load and playback events to the caller's
 * AdLoadCallback and RewardCallback. loadRewardVideo must run before showRewardVideo: each load
 * path stores its ad in one of the three ad fields, and the matching show path reads it from
 * there. The rewarded flag is shared by all three paths. It is cleared when playback starts, set
 * when a valid reward arrives, and passed to onClose. The GDT and AnyThink listeners are built at
 * load time but report playback through showCallback, which their show step sets, while the Pangle
 * path attaches its listener at show time.
 */
package ad

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.util.AdError as GdtAdError
import callback.AdLoadCallback
import callback.RewardCallback
import callback.RewardInfo
import com.common.module.logic.bean.AdPlatform

/**
 * Being an object, its fields live for the whole process, so a second load before a show replaces
 * the stored ad and callbacks.
 */
object RewardVideoManager {
    private var pangleAd: TTRewardVideoAd? = null //穿山甲
    private var gdtAd: RewardVideoAD? = null //广点通
    private var anyThinkAd: ATRewardVideoAd? = null
    /**
     * Written by both the GDT and AnyThink loads and compared by each, so a load with a different
     * id on either path makes the next load build a new ad object.
     */
    private var lastAdUnitId: String? = null
    /**
     * Set only by the GDT and AnyThink show methods, and read by their load-time listeners when
     * playback events fire; events arriving while it is null are dropped.
     */
    private var showCallback: RewardCallback? = null
    /**
     * Non-null from a GDT load until its show, and while set, GDT errors go to the load caller
     * instead of showCallback.
     */
    private var gdtLoadCallback: AdLoadCallback? = null
    private var rewarded = false

    private fun loadPangleRewardVideo(context: Context, codeId: String, userId: String, customExtra: String, adLoadCallback: AdLoadCallback) {
        // customExtra goes into the mediation slot under gromoreExtra, and userId is set on the
        // outer ad slot; the volume is 0 while muted is false.
        val mediationAdSlot = MediationAdSlot.Builder().setExtraObject("gromoreExtra", customExtra).setMuted(false).setVolume(0f).setUseSurfaceView(false).setBidNotify(true).build()
        val adSlot = AdSlot.Builder().setCodeId(codeId).setOrientation(TTAdConstant.VERTICAL).setMediationAdSlot(mediationAdSlot).setUserID(userId).build()
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(context)
        adNativeLoader.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                // A null message becomes the text "null" through toString rather than failing.
                adLoadCallback.onError(code.toString(), message.toString())
            }

            // Only the cached overload that receives an ad reports success, so this no-argument
            // form and onRewardVideoAdLoad do nothing and the caller waits for caching.
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                // A null cached ad leaves any earlier pangleAd in place and reports 404.
                ad?.let {
                    pangleAd = ad
                    adLoadCallback.success()
                } ?: adLoadCallback.onError("404", "广告加载触发成功回调，但广告为空")
            }
        })
    }

    private fun loadGdtRewardVideo(context: Context, adUnitId: String, userId: String, customExtra: String, adLoadCallback: AdLoadCallback) {
        // The existing RewardVideoAD and its listener are reused only when the stored id equals
        // this unit id; otherwise a new one is built. The id compared here is the same field the
        // AnyThink path writes. The listener reports load results to the latest load's callback.
        gdtLoadCallback = adLoadCallback
        if (gdtAd == null || lastAdUnitId != adUnitId) {
            gdtAd = RewardVideoAD(context, adUnitId, object : RewardVideoADListener {
                override fun onADLoad() {
                }

                override fun onVideoCached() {
                    // Success is reported on caching rather than on onADLoad, so a show after
                    // success finds a cached video.
                    gdtLoadCallback?.success()
                }

                override fun onADShow() {
                    rewarded = false
                    showCallback?.onShow()
                }

                override fun onADExpose() {
                }

                override fun onReward(map: MutableMap<String, Any>?) {
                    // A null map neither marks the reward nor reports it.
                    if (map == null) return
                    gdtAd?.let {
                        rewarded = true
                        // ecpm is floored and turned to text, for example 250 gives "250", and
                        // transId is read from the reward map.
                        showCallback?.onRewardArrived(RewardInfo(Math.floor(it.ecpm.toDouble()).toInt().toString(), getGdtPlatform(it), map["transId"].toString(), null))
                    }
                }

                override fun onADClick() {
                }

                override fun onVideoComplete() {
                }

                override fun onADClose() {
                    showCallback?.onClose(rewarded)
                }

                // A load in flight gets the error; once shown (no load callback), the show callback does.
                override fun onError(adError: GdtAdError?) {
                    val code = adError?.errorCode.toString()
                    val msg = adError?.errorMsg.toString()
                    gdtLoadCallback?.onError(code, msg) ?: showCallback?.onError(code, msg)
                }

            })
        }
        lastAdUnitId = adUnitId
        // Verification options are applied before every loadAD, so a reused ad carries this call's
        // user id and custom data.
        val serverSideVerificationOptions = ServerSideVerificationOptions.Builder().setUserId(userId).setCustomData(customExtra).build()
        gdtAd?.let {
            it.setServerSideVerificationOptions(serverSideVerificationOptions)
            it.loadAD()
        } ?: adLoadCallback.onError("404", "广告加载失败，请重新调用激励视频广告加载方法")
    }

    private fun loadAnyThinkRewardVideo(context: Context, userId: String, placementId: String, customExtra: String, adLoadCallback: AdLoadCallback) {
        // Reused under the same rule as the GDT path: only when an ad exists and the placement id
        // equals the last loaded id.
        var mRewardVideoAd: ATRewardVideoAd? = anyThinkAd
        if (mRewardVideoAd == null || lastAdUnitId != placementId) {
            mRewardVideoAd = ATRewardVideoAd(context,placementId)
            anyThinkAd = mRewardVideoAd
        }
        lastAdUnitId = placementId


        mRewardVideoAd?.let {
            // Each load replaces the listener, so it captures this call's adLoadCallback, while
            // playback events still go through showCallback.
            it.setAdListener(object : ATRewardVideoListener{
                override fun onRewardedVideoAdLoaded() {
                    adLoadCallback.success()
                }

                override fun onRewardedVideoAdFailed(adError: AdError?) {
                    // A missing error code falls back to "404", and the message packs desc,
                    // platformCode and platformMSG together.
                    adLoadCallback.onError(adError?.code ?: "404", "desc===${adError?.desc},platformCode===${adError?.platformCode},platformMSG===${adError?.platformMSG}")
                }

                override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                    rewarded = false
                    showCallback?.onShow(adInfo.toString())
                }

                override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
                }

                override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
                    showCallback?.onError(adError?.code, adError?.desc)
                }

                override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                    showCallback?.onClose(rewarded)
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                }

                @RequiresApi(Build.VERSION_CODES.O)
                override fun onReward(adInfo: ATAdInfo?) {
                    adInfo?.let {
                        // A fractional ecpm is floored, so 12.9 gives "12".
                        val ecpm = Math.floor(it.ecpm).toInt().toString()
                        val platformName = getAnyThinkPlatform(adInfo)
                        // showId serves as the transaction id, and only this path fills the
                        // encrypted ecpm info in RewardInfo.
                        val transId = adInfo.showId
                        val encEcpmInfo = adInfo.encEcpmInfo
                        rewarded = true
                        showCallback?.onRewardArrived(RewardInfo(ecpm, platformName, transId, encEcpmInfo))
                    }
                }
            })
            // User id and custom data are passed as local extras before load, which plays the role
            // ServerSideVerificationOptions has on the GDT path.
            it.setLocalExtra(mapOf("user_id" to userId, "user_custom_data" to customExtra))
            it.load()
        }
        mRewardVideoAd ?: adLoadCallback.onError("404", "广告加载失败，请重新调用激励视频广告加载方法")
    }

    /**
     * adUnitId is used as the placement id, unit id or code id, depending on the chosen branch.
     */
    fun loadRewardVideo(context: Context, adUnitId: String, customExtra: String, adLoadCallBack: AdLoadCallback) {
        runCatching {
            val userId = AdConfigHolder.userId.getOrThrow()
            // Both getOrThrow calls throw into runCatching, and the failure goes to onError.
            when (AdConfigHolder.platform().getOrThrow()) {
                is AdPlatform.Taku -> loadAnyThinkRewardVideo(context, userId, adUnitId, customExtra, adLoadCallBack)
                is AdPlatform.GdtUnion -> loadGdtRewardVideo(context, adUnitId, userId, customExtra, adLoadCallBack)
                is AdPlatform.Gromore -> loadPangleRewardVideo(context, adUnitId, userId, customExtra, adLoadCallBack)
            }
        }.onFailure {
            // Any exception thrown inside the block, not only from the config lookups, ends here
            // with code 404 and its message or this fallback text.
            adLoadCallBack.onError("404", it.message ?: "请检查userId是否为空，或者广告SDK是否初始化成功")
        }
    }

    private fun showPangleRewardVideo(activity: Activity, rewardCallback: RewardCallback) {
        // Needs an earlier successful Pangle load, and the listener is attached here, so each show
        // reports to this call's callback.
        pangleAd?.let {
            it.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    rewarded = false
                    rewardCallback.onShow()
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdClose() {
                    rewardCallback.onClose(rewarded)
                }

                override fun onVideoComplete() {
                }

                override fun onVideoError() {
                    // Video errors are reported with a null code and message.
                    rewardCallback.onError(null, null)
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                }

                override fun onSkippedVideo() {
                }

                // onRewardArrived, not onRewardVerify, is the event that marks the reward and
                // reports the ecpm and network name from the mediation manager. An invalid reward
                // is neither marked nor reported.
                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extra: Bundle?) {
                    if (!isRewardValid) return
                    rewarded = true
                    it.let {
                        // ecpm and network name come from the ad's mediation manager, so 88.6
                        // floors to "88", and a missing transId becomes an empty string.
                        val showEcpm = it.getMediationManager().getShowEcpm()
                        val ecpm = Math.floor(showEcpm.getEcpm().toDouble()).toInt().toString()
                        val platform = showEcpm.sdkName
                        val id = extra?.getString("transId", "") ?: ""
                        rewardCallback.onRewardArrived(RewardInfo(ecpm, platform, id, null))
                    }
                }

            })
            it.showRewardVideoAd(activity)
        } ?: rewardCallback.onError("404", "广告加载失败，请重新调用激励视频广告加载方法")
    }

    private fun showGdtRewardVideo(rewardCallback: RewardCallback) {
        // Must be set before showAD so the load-time listener can forward onADShow, onReward and
        // onADClose to this caller.
        showCallback = rewardCallback
        // Clearing the load callback sends later GDT errors to showCallback.
        gdtLoadCallback = null
        gdtAd?.showAD() ?: rewardCallback.onError("404", "广告加载失败，请重新调用激励视频广告加载方法")
    }

    private fun showAnyThinkRewardVideo(activity: Activity, rewardCallback: RewardCallback) {
        // Set before the readiness check, so the not-ready error also goes through showCallback.
        showCallback = rewardCallback
        val adRef = anyThinkAd
        // Showing requires both a loaded ad and isAdReady; otherwise the caller gets an error
        // and nothing is shown.
        if (adRef != null && adRef.isAdReady) {
            adRef.show(activity)
        } else {
            showCallback?.onError("404", "广告加载失败，请重新调用激励视频广告加载方法")
        }
    }

    /**
     * The platform is read again at show time and must match the one used to load, or the show
     * path finds no stored ad.
     */
    fun showRewardVideo(activity: Activity, rewardAdShowCallBack: RewardCallback) {
        runCatching {
            when (AdConfigHolder.platform().getOrThrow()) {
                is AdPlatform.Taku -> showAnyThinkRewardVideo(activity, rewardAdShowCallBack)
                is AdPlatform.GdtUnion -> showGdtRewardVideo(rewardAdShowCallBack)
                is AdPlatform.Gromore -> showPangleRewardVideo(activity, rewardAdShowCallBack)
            }
        }.onFailure {
            // Failures get code 404 with the exception message or this fallback text.
            rewardAdShowCallBack.onError("404", it.message ?: "请检查广告SDK是否初始化成功")
        }
    }


    fun getAnyThinkPlatform(adInfo: ATAdInfo): String {
        // Known firm ids map to short names, and any other id, such as 99, becomes "taku:99".
        return when (adInfo.networkFirmId) {
            8 -> "gdt"
            15 -> "pangle"
            22 -> "baidu"
            28 -> "ks"
            else -> "taku:${adInfo.networkFirmId}"
        }
    }
    /**
     * Maps adNetWorkName to a short name, and any prefix other than the two listed gives "unknow".
     */
    fun getGdtPlatform(rewardVideoAD: RewardVideoAD):String{
        val sdkName = rewardVideoAD.adNetWorkName
        val indexOf = sdkName.indexOf("_")
        // The name is cut at the first "_", so "优量汇_x" maps to "gdt". A name with no "_" is taken
        // whole.
        val substring = if (indexOf < 0) sdkName else sdkName.substring(0, indexOf)
        return when(substring){
            "优量汇" -> "gdt"
            "穿山甲" -> "pangle"
            else -> "unknow"
        }
    }
}
