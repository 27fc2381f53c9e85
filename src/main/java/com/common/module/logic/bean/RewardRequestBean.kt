/*
 * Gson request body pairing a record id with an ad unit id.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class RewardRequestBean(
    @SerializedName("record_id")
    val recordId: Int,
    @SerializedName("ad_unit_id")
    val adUnitId: String
)
