/*
 * Bundles user info, property and share objects parsed from one profile reply.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class ProfileResponseBean(
    @SerializedName("user_info") val userInfo : ProfileUserInfo,
    val property : Property,
    val share : Share,
)
