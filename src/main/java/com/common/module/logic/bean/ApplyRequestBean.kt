/*
 * Gson turns this into a request body, sending the four String fields under snake_case keys, with
 * coinAmount sent as text.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class ApplyRequestBean(
    @SerializedName("coin_key")
    val coinKey: String,
    @SerializedName("coin_amount")
    val coinAmount: String,
    @SerializedName("real_name")
    val realName: String,
    @SerializedName("alipay_account")
    val alipayAccount: String
)
