package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * Not an AESEncodeBean; amount is a Float, and action is an Int code.
 */
data class TransferRequestBean(
    @SerializedName("user_code") val userCode: String,
    val amount: Float,
    val action: Int,
)
