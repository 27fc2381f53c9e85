/*
 * Holds registration input for Gson to serialize as a request body.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * Only the invite and auth codes may be null.
 */
data class RegisterRequestBean(
    val phone: String,
    val password: String,
    @field:SerializedName("sms_key") val smsKey: String,
    @field:SerializedName("sms_code") val smsCode: String,
    @field:SerializedName("invite_code") val inviteCode: String?,
    @field:SerializedName("auth_code") val authCode: String?
)
