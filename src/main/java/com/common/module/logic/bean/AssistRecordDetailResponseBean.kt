/*
 * Holds an assist record detail reply, where Gson maps the snake_case total and count keys onto
 * camelCase fields.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AssistRecordDetailResponseBean(
    @SerializedName("assist_total")
    val assistTotal:Int,
    @SerializedName("assist_count")
    val assistCount:Int,
    val activity:AssistRecordActivityBean
)
