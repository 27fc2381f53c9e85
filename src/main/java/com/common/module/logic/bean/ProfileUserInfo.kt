package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * account is the only nullable field; every other field is declared non-null.
 */
data class ProfileUserInfo(
    @c_2("user_id") val userId : Int,
    val phone: String,
    val nickname : String,
    @c_2("user_code") val userCode : String,
    val avatar : String,
    val account : String?,
)
