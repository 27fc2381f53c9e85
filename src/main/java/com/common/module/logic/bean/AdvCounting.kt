/*
 * Counting payload that URL-encodes its own Gson JSON.
 */
package com.common.module.logic.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.net.URLEncoder

data class AdvCounting(
    @SerializedName(value = "atad_info")    val atadInfo: String,
    @SerializedName(value = "unix_time")    val unixTime: Int = (System.currentTimeMillis() / 1000).toInt(),
) {
    fun toUrlEncodedJson(): String {
        return Gson().toJson(this).let {
            URLEncoder.encode(it, "utf-8")
        }
    }
}
