package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * 微信登录请求只携带 auth_code 和可选邀请码。
 */
data class WechatLoginRequest(
    @SerializedName("auth_code")
    val authCode: String,
    @SerializedName("invite_code")
    val inviteCode: String = ""
)
