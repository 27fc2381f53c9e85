/*
 * Request body pairing an assist_sn with a recordId that may be null.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AssistRecordDetailRequestBean(
    @SerializedName("assist_sn")
    val assistSn: String,
    @SerializedName("record_id")
    val recordId: String?
)
