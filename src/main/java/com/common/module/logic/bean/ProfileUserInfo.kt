/*
 * Maps a user's profile fields from JSON; only account is nullable, so only it may be missing.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class ProfileUserInfo(
    @SerializedName("user_id") val userId : Int,
    val phone: String,
    val nickname : String,
    @SerializedName("user_code") val userCode : String,
    val avatar : String,
    val account : String?,
)
