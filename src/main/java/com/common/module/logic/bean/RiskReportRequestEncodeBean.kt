/*
 * Request body that sends the dun token, dun device id and unix time under snake_case keys, marked
 * AESEncodeBean.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class RiskReportRequestEncodeBean(
    @SerializedName("dun_token") val dunToken: String,
    @SerializedName("dun_device_id") val dunDeviceId: String,
    @SerializedName("unix_time") val unixTime: Int
) : AESEncodeBean
