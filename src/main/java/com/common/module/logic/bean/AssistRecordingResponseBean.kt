package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * record is declared non-null, unlike the nullable cnyList in Coin.
 */
data class AssistRecordingResponseBean(
    @c_2("assist_total")
    val assistTotal:Int,
    @c_2("assist_count")
    val assistCount:Int,
    @c_2("record")
    val record:List<RecordBean>
)
