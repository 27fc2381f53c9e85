package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * isChecked is mutable and starts false, unlike the read-only amount strings.
 */
data class CoinItem(
    @c_2("cny_amount")
    val cnyAmount:String,
    @c_2("coin_amount")
    val coinAmount:String,
    var isChecked : Boolean=false
)
