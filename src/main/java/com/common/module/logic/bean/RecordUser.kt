package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nested in RecordBean as user; id and userCode are separate fields.
 */
data class RecordUser(
    @c_2("id")
    val id: Int,                    // 用户ID

    @c_2("nickname")
    val nickname: String,           // 用户昵称

    @c_2("user_code")
    val userCode: String,           // 用户编号

    @c_2("avatar")
    val avatar: String              // 用户头像
)
