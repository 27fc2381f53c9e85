/*
 * Holds one page of assist records, where Gson maps the snake_case total, count and record keys
 * onto these fields.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AssistRecordingResponseBean(
    @SerializedName("assist_total")
    val assistTotal:Int,
    @SerializedName("assist_count")
    val assistCount:Int,
    @SerializedName("record")
    val record:List<RecordBean>
)
