package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonName

data class UserInfoResponseBean(
    @field:JsonName("user_info")
    val userInfo: UserInfo,
    @field:JsonName("token_info")
    val tokenInfo: TokenInfo
) {

    /**
     * This is true only when isBindWechat equals 0. A null value compares unequal to 0, so a
     * missing flag means no binding is required.
     */
    fun needBindWechat() = userInfo.isBindWechat == 0

    data class UserInfo(
        @field:JsonName("user_id")
        val userId: Int,

        val phone: String,

        val nickname: String,

        @field:JsonName("user_code")
        val userCode: String,

        val avatar: String,

        @field:JsonName("is_bind_wechat")
        val isBindWechat: Int?
    )

    /**
     * The exp and refreshExp values stay raw strings and are never parsed into times here.
     */
    data class TokenInfo(
        val token: String,

        val exp: String,

        @field:JsonName("refresh_token")
        val refreshToken: String,

        @field:JsonName("refresh_exp")
        val refreshExp: String
    )
}
