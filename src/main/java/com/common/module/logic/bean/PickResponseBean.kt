package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Uses the same Property type as PickInitResponseBean. All fields are non-null.
 */
data class PickResponseBean(
    @c_2("pick_number") val pickNumber: Int,
    @c_2("pick_coin_name") val pickCoinName: String,
    val property: Property,
)
