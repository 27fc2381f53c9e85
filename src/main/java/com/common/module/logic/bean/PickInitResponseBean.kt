/*
 * Gson-mapped response mapping snake_case keys to fields, using integer switches rather than
 * booleans, plus a nested Property object.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class PickInitResponseBean(
    @SerializedName("pick_enable") val pickEnable: Int,
    @SerializedName("unable_toast") val unableToast: String,
    @SerializedName("adv_switch") val advSwitch: Int,
    val property: Property
)
