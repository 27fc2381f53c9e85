/*
 * Holds a reward record id and Unix time, and implements AESEncodeBean.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class RewardAcceptRequestEncodeBean(
    @field:SerializedName("record_id") val recordId: Int?,
    @field:SerializedName("unix_time") val unixTime: Int,
) : AESEncodeBean
