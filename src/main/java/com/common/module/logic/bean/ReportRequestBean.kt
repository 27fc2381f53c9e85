/*
 * Describes an error report that Gson writes with snake_case err_ keys.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * All four fields are required non-null strings.
 */
data class ReportRequestBean(
    @field:SerializedName("err_type")val errType: String,
    @field:SerializedName("err_code")val errCode: String,
    @field:SerializedName("err_msg")val errMsg: String,    //错误内容
    @field:SerializedName("err_trace")val errTrace: String
)
