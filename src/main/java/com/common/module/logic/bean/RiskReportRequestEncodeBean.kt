package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Implements AESEncodeBean; unixTime is held as an Int, like the reward request.
 */
data class RiskReportRequestEncodeBean(
    @JsonKey("dun_token") val dunToken: String,
    @JsonKey("dun_device_id") val dunDeviceId: String,
    @JsonKey("unix_time") val unixTime: Int
) : AESEncodeBean
