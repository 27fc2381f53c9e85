package com.common.module.logic.bean

/**
 * 领取奖励的结果
 */
data class RewardAcceptResponseBean(
    val property: Property,
    val achieve: Achieve
)
