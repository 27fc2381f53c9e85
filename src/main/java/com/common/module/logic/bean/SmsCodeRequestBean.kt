/*
 * SMS code request body; Gson writes captKey and captCode as capt_key and capt_code, and phone
 * unchanged.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class SmsCodeRequestBean(
    val phone: String,
    @SerializedName("capt_key")
    val captKey: String,
    @SerializedName("capt_code")
    val captCode: String,
)
