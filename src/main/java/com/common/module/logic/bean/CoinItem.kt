/*
 * Pairs a CNY amount with a coin amount, and isChecked is mutable and starts false.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class CoinItem(
    @SerializedName("cny_amount")
    val cnyAmount:String,
    @SerializedName("coin_amount")
    val coinAmount:String,
    var isChecked : Boolean=false
)
