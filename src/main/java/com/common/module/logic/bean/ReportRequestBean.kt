package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * All four fields are non-null, so each report must supply every value.
 */
data class ReportRequestBean(
    @field:c_2("err_type")val errType: String,
    @field:c_2("err_code")val errCode: String,
    @field:c_2("err_msg")val errMsg: String,    //错误内容
    @field:c_2("err_trace")val errTrace: String
)
