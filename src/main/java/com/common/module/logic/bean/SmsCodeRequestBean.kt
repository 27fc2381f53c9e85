package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Pairs the phone with captKey and captCode; unlike the reward request, this is not an
 * AESEncodeBean.
 */
data class SmsCodeRequestBean(
    val phone: String,
    @JsonKey("capt_key")
    val captKey: String,
    @JsonKey("capt_code")
    val captCode: String,
)
