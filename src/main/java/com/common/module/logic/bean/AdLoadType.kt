/*
 * Sealed ad types, each object holding an integer adType.
 */
package com.common.module.logic.bean

sealed class AdLoadType(val adType: Int) {
    /**
     * NativeAd yields false; SplashAd, RewardAd and InterstitialFullAd yield true.
     */
    fun showLoadingDialog(): Boolean = when (this) {
        is BannerAd, is NativeAd -> false
        else -> true
    }
}

object SplashAd : AdLoadType(1)
object NativeAd : AdLoadType(3)
object RewardAd : AdLoadType(5)
object InterstitialFullAd : AdLoadType(10)
