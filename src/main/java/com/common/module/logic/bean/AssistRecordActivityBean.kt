package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Prices, amounts and progressPercent are all strings; only assistStatus is numeric, and
 * helpAssist is required, not nullable.
 */
data class AssistRecordActivityBean(
    @c_2("assist_sn")
    val assistSn: String,
    @c_2("total_price")
    val totalPrice: String,
    @c_2("total_gold_price")
    val totalGoldPrice: String,
    @c_2("total_rpk_price")
    val totalRpkPrice: String,
    @c_2("assist_coin_amount")
    val assistCoinAmount: String,
    @c_2("assist_coin_key")
    val assistCoinKey: String,
    @c_2("assist_status")
    val assistStatus: Int,
    @c_2("progress_percent")
    val progressPercent: String,
    @c_2("total_coin_amount")
    val totalCoinAmount: String,
    @c_2("remain_coin_amount")
    val remainCoinAmount: String,
    @c_2("assist_coin_name")
    val assistCoinName: String,
    @c_2("help_assist")
    val helpAssist: HelpAssistBean
)
