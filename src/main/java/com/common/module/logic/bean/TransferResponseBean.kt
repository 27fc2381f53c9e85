/*
 * Holds a transfer result parsed by Gson, whose annotations map JSON keys such as user_code onto
 * camel-case properties.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class TransferResponseBean(
    @field:SerializedName("user_code")
    val userCode: String,

    @field:SerializedName("nickname")
    val nickname: String,

    @field:SerializedName("coin_name")
    val coinName: String,

    @field:SerializedName("amount")
    val amount: Float
)
