package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Bundles user info with Property and Share from one profile response.
 */
data class ProfileResponseBean(
    @c_2("user_info") val userInfo : ProfileUserInfo,
    val property : Property,
    val share : Share,
)
