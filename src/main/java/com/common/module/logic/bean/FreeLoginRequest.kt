/*
 * Login request that toUrlEncodedJson serializes with Gson, with uunique under its property name
 * and unixTime under unix_time, and then URL-encodes as UTF-8.
 */
package com.common.module.logic.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.net.URLEncoder

data class FreeLoginRequest(
        val uunique: String,

        @SerializedName("unix_time")
        val unixTime: Int = (System.currentTimeMillis() / 1000).toInt()
) {
    fun toUrlEncodedJson(): String {
        val toJson = Gson().toJson(this)
        return URLEncoder.encode(toJson, "utf-8")
    }
}
