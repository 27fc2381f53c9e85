package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * 微信登录请求只携带 auth_code 和可选邀请码。
 */
data class WechatLoginRequest(
    @c_2("auth_code")
    val authCode: String,
    @c_2("invite_code")
    val inviteCode: String = ""
)
