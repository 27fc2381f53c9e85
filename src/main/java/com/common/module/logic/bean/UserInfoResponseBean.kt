/*
 * Models a reply parsed by Gson that nests a user record and a token record, with annotations
 * mapping the snake_case keys.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class UserInfoResponseBean(
    @field:SerializedName("user_info")
    val userInfo: UserInfo,
    @field:SerializedName("token_info")
    val tokenInfo: TokenInfo
) {

    /**
     * Only an explicit 0 counts as unbound, because a null is_bind_wechat is not equal to 0 and so
     * gives false.
     */
    fun needBindWechat() = userInfo.isBindWechat == 0

    data class UserInfo(
        @field:SerializedName("user_id")
        val userId: Int,

        val phone: String,

        val nickname: String,

        @field:SerializedName("user_code")
        val userCode: String,

        val avatar: String,

        @field:SerializedName("is_bind_wechat")
        val isBindWechat: Int?
    )

    /**
     * Both expiry values stay as raw strings and are not parsed here.
     */
    data class TokenInfo(
        val token: String,

        val exp: String,

        @field:SerializedName("refresh_token")
        val refreshToken: String,

        @field:SerializedName("refresh_exp")
        val refreshExp: String
    )
}
