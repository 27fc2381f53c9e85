/*
 * Gson reads one assist record into this class, mapping each snake_case key to a camelCase
 * property and the help_assist object into a nested HelpAssistBean.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AssistRecordActivityBean(
    @SerializedName("assist_sn")
    val assistSn: String,
    @SerializedName("total_price")
    val totalPrice: String,
    @SerializedName("total_gold_price")
    val totalGoldPrice: String,
    @SerializedName("total_rpk_price")
    val totalRpkPrice: String,
    @SerializedName("assist_coin_amount")
    val assistCoinAmount: String,
    @SerializedName("assist_coin_key")
    val assistCoinKey: String,
    @SerializedName("assist_status")
    val assistStatus: Int,
    @SerializedName("progress_percent")
    val progressPercent: String,
    @SerializedName("total_coin_amount")
    val totalCoinAmount: String,
    @SerializedName("remain_coin_amount")
    val remainCoinAmount: String,
    @SerializedName("assist_coin_name")
    val assistCoinName: String,
    @SerializedName("help_assist")
    val helpAssist: HelpAssistBean
)
