package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike AssistRecordingResponseBean, this carries one activity rather than a record list.
 */
data class AssistRecordDetailResponseBean(
    @c_2("assist_total")
    val assistTotal:Int,
    @c_2("assist_count")
    val assistCount:Int,
    val activity:AssistRecordActivityBean
)
