package com.common.module.logic.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

class NoticeMessageResponseBean(
    val notice: Notice?
) {
    data class Notice(
        @c_2("open_type") val openType: Int,
        @c_2("precis") val precis: String,
        @c_2("pop_cover") val popCover: String,
        @c_2("web_link") val webLink: String
    ) : Serializable
}
