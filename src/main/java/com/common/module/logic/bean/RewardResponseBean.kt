/*
 * Gson model of a reward reply whose amounts arrive as strings, not numbers.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * The adUnitId default works only for Kotlin calls, since Gson builds this class without a no-arg
 * constructor. A missing key therefore leaves null. property maps from its field name.
 */
data class RewardResponseBean(
    @SerializedName("ad_unit_id")
    val adUnitId: String = "",
    @SerializedName("gold_reward_amount")
    val goldRewardAmount: String,
    @SerializedName("gold_coin_name")
    val goldCoinName: String,
    @SerializedName("red_packet_reward_amount")
    val redPacketRewardAmount: String,
    @SerializedName("red_packet_coin_name")
    val redPacketCoinName: String,
    @SerializedName("is_reward")
    val isReward: Int,
    val property: Property
)
