package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Maps the sms_key field to smsKey, which is declared non-null.
 */
data class SmsCodeResponseBean(
    @JsonKey("sms_key") val smsKey: String
)
