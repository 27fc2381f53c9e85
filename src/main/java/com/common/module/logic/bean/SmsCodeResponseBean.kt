package com.common.module.logic.bean

import json.JsonKey

/**
 * Maps the sms_key field to smsKey, which is declared non-null.
 */
data class SmsCodeResponseBean(
    @JsonKey("sms_key") val smsKey: String
)
