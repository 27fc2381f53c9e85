package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the refresh token, which is non-null and so required.
 */
data class RefreshTokenRequestBean(
    @c_2("refresh_token")
    val refreshToken: String
)
