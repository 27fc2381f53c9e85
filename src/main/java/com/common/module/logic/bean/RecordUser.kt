/*
 * Holds the profile of the user attached to a RecordBean. Each property is bound to its JSON key
 * through @SerializedName.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class RecordUser(
    @SerializedName("id")
    val id: Int,                    // 用户ID

    @SerializedName("nickname")
    val nickname: String,           // 用户昵称

    @SerializedName("user_code")
    val userCode: String,           // 用户编号

    @SerializedName("avatar")
    val avatar: String              // 用户头像
)
