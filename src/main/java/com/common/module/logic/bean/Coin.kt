package com.common.module.logic.bean

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

/**
 * Amounts arrive as strings; only cnyList is nullable, so callers handle its absence.
 */
data class Coin(
    @c_2("coin_key")
    val coinKey:String,
    @c_2("coin_name")
    val coinName:String,
    @c_2("fee_rate")
    val feeRate:String,
    @c_2("cny_unit_amount")
    val cnyUnitAmount:String,
    val number:String,
    @c_2("frozen_number")
    val frozenNumber:String,
    @c_2("cny_list")
    val cnyList:ArrayList<CoinItem>?
)
