package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only recordId may be null; assistSn must always be given.
 */
data class AssistRecordDetailRequestBean(
    @c_2("assist_sn")
    val assistSn: String,
    @c_2("record_id")
    val recordId: String?
)
