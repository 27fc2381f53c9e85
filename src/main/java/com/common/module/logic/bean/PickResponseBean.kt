/*
 * Gson-mapped pick result with a count and coin name, alongside a nested Property object.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class PickResponseBean(
    @SerializedName("pick_number") val pickNumber: Int,
    @SerializedName("pick_coin_name") val pickCoinName: String,
    val property: Property,
)
