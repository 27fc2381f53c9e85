package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * unixTime is an Int, so it must hold seconds; milliseconds would overflow it.
 */
data class RewardAcceptRequestEncodeBean(
    @field:c_2("record_id") val recordId: Int?,
    @field:c_2("unix_time") val unixTime: Int,
) : AESEncodeBean
