package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The apply id is an Int, unlike the String record ids elsewhere.
 */
data class ApplyResponseBean(
    @c_2("apply_id")
    val applyId: Int
)
