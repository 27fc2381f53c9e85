/*
 * Describes a banner ad load that passes 2 to AdLoadType and places the banner at the bottom
 * unless told otherwise.
 */
package com.common.module.logic.bean

data class BannerAd(
    val position: BannerPosition = BannerPosition.Bottom
) : AdLoadType(2)  {

    enum class BannerPosition{
        Top,Bottom
    }
}
