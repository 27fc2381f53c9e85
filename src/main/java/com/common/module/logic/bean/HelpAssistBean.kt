/*
 * Assist record read from JSON: an assist serial number, a coin amount kept as a string, and the
 * assist percentage as an Int.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class HelpAssistBean(
    @SerializedName("assist_sn")
    val assistSn: String,
    @SerializedName("assist_coin_amount")
    val assistCoinAmount: String,
    //助力百分比
    @SerializedName("assist_percent")
    val assistPercent: Int
)
