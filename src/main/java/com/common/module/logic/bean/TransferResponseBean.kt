package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The amount field is a Float, so values keep only about seven significant digits.
 */
data class TransferResponseBean(
    @field:JsonName("user_code")
    val userCode: String,

    @field:JsonName("nickname")
    val nickname: String,

    @field:JsonName("coin_name")
    val coinName: String,

    @field:JsonName("amount")
    val amount: Float
)
