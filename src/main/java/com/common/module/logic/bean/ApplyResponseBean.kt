/*
 * Gson-mapped reply holding only the apply_id integer.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class ApplyResponseBean(
    @SerializedName("apply_id")
    val applyId: Int
)
