/*
 * Ad unit response whose fields Gson reads from snake_case keys such as ad_unit_id and record_id.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AdUnitResponseBean(
    @SerializedName("ad_unit_id")           val adUnitId: String,
    @SerializedName("record_id")            val recordId: Int,

    @SerializedName("custom_extra")         val customExtra: String,
    @SerializedName("app_id")               val appId: String,
    @SerializedName("app_key")              val appKey: String,
    @SerializedName("adn_union")            val adnUnion: String?,
)
