/*
 * Gson-mapped wrapper whose notice stays null when the response has none; the nested Notice is
 * Serializable while the wrapper is not.
 */
package com.common.module.logic.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class NoticeMessageResponseBean(
    val notice: Notice?
) {
    data class Notice(
        @SerializedName("open_type") val openType: Int,
        @SerializedName("precis") val precis: String,
        @SerializedName("pop_cover") val popCover: String,
        @SerializedName("web_link") val webLink: String
    ) : Serializable
}
