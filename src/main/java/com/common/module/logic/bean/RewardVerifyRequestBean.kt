/*
 * Request body for reward verification: Gson writes the fields under the snake_case keys in
 * SerializedName and falls back to the property name for sign and adn, and the class is marked
 * AESEncodeBean.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * Only assistSn and encEcpm may be null; every other field must be supplied.
 */
data class RewardVerifyRequestBean(
    @SerializedName("record_id")
    val recordId: Int,
    @SerializedName("trans_id")
    val transId: String,
    @SerializedName("ecpm_amount")
    val ecpmAmount: String,
    val sign: String,
    @SerializedName("unix_time")
    val unixTime: Int,
    val adn: String,
    @SerializedName("reward_type")
    val rewardType: Int,
    @SerializedName("assist_sn")
    val assistSn: String?,
    @SerializedName("enc_ecpm")
    val encEcpm: String?,
) : AESEncodeBean
