/*
 * Groups ad type, page and reward type; recordId defaults to 0.
 */
package com.common.module.logic.bean

data class AdLoadRequest(
    val adLoadType: AdLoadType,
    val pageCode : PageCode,
    val rewardType: RewardType,
    val recordId : Int = 0
)
