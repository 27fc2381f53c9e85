/*
 * Ad unit request whose fields Gson writes under snake_case keys; as an AESEncodeBean it can go
 * through aesEncode.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AdUnitRequestBean(
    @SerializedName("ad_unit_type")         val adUnitType: Int,
    @SerializedName("page_code")            val pageCode: String,
    @SerializedName("unix_time")            val unixTime: Int
) : AESEncodeBean
