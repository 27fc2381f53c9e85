package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Flags arrive as Int, not Boolean. property is required and non-null.
 */
data class PickInitResponseBean(
    @c_2("pick_enable") val pickEnable: Int,
    @c_2("unable_toast") val unableToast: String,
    @c_2("adv_switch") val advSwitch: Int,
    val property: Property
)
