package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the auth code, declared non-null.
 */
data class BindWechatRequest(
    @c_2("auth_code")
    val authCode:String
)
