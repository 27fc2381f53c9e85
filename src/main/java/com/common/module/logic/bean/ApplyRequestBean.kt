package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Coin amount travels as text, never parsed to a number here.
 */
data class ApplyRequestBean(
    @c_2("coin_key")
    val coinKey: String,
    @c_2("coin_amount")
    val coinAmount: String,
    @c_2("real_name")
    val realName: String,
    @c_2("alipay_account")
    val alipayAccount: String
)
