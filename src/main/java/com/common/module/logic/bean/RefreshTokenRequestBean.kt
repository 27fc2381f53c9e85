package com.common.module.logic.bean

import y4.c_2

/**
 * Holds only the refresh token, which is non-null and so required.
 */
data class RefreshTokenRequestBean(
    @c_2("refresh_token")
    val refreshToken: String
)
