/*
 * Joins an assist's serial number, coin amount and time with the RecordAssist goods data and the
 * RecordUser involved.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * assistTime is an Int, so a JSON number outside Int range fails to parse.
 */
data class RecordBean(
    @SerializedName("assist_sn")
    val assistSn: String,

    @SerializedName("assist_coin_amount")
    val assistCoinAmount: String,

    @SerializedName("assist_time")
    val assistTime: Int,

    @SerializedName("assist")
    val assist: RecordAssist,

    @SerializedName("user")
    val user: RecordUser            // 用户信息
)
