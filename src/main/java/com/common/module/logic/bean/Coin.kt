/*
 * Describes one coin from a coin list reply, with Gson filling fields from snake_case keys; all
 * amounts and rates arrive as strings.
 */
package com.common.module.logic.bean

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * cnyList is nullable, so callers must handle a reply that has no cny_list.
 */
data class Coin(
    @SerializedName("coin_key")
    val coinKey:String,
    @SerializedName("coin_name")
    val coinName:String,
    @SerializedName("fee_rate")
    val feeRate:String,
    @SerializedName("cny_unit_amount")
    val cnyUnitAmount:String,
    val number:String,
    @SerializedName("frozen_number")
    val frozenNumber:String,
    @SerializedName("cny_list")
    val cnyList:ArrayList<CoinItem>?
)
