package com.common.module.logic.bean

sealed class AdLoadType(val adType: Int) {
    /**
     * Only BannerAd and NativeAd skip the loading dialog; every other type shows it.
     */
    fun showLoadingDialog(): Boolean = when (this) {
        is BannerAd, is NativeAd -> false
        else -> true
    }
}
