package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Implements AESEncodeBean; assistSn and encEcpm are the only fields allowed to be null.
 */
data class RewardVerifyRequestBean(
    @JsonKey("record_id")
    val recordId: Int,
    @JsonKey("trans_id")
    val transId: String,
    @JsonKey("ecpm_amount")
    val ecpmAmount: String,
    val sign: String,
    @JsonKey("unix_time")
    val unixTime: Int,
    val adn: String,
    @JsonKey("reward_type")
    val rewardType: Int,
    @JsonKey("assist_sn")
    val assistSn: String?,
    @JsonKey("enc_ecpm")
    val encEcpm: String?,
) : AESEncodeBean
