/*
 * Response body whose sms_key JSON field Gson reads into smsKey.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class SmsCodeResponseBean(
    @SerializedName("sms_key") val smsKey: String
)
