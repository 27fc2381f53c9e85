package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * inviteCode and authCode may be null; the other four fields are always required.
 */
data class RegisterRequestBean(
    val phone: String,
    val password: String,
    @field:c_2("sms_key") val smsKey: String,
    @field:c_2("sms_code") val smsCode: String,
    @field:c_2("invite_code") val inviteCode: String?,
    @field:c_2("auth_code") val authCode: String?
)
