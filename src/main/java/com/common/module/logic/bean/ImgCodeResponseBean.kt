/*
 * Image captcha response that gives the capt_key and capt_src strings.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class ImgCodeResponseBean(
        @SerializedName("capt_key")
        val captKey: String,
        @SerializedName("capt_src")
        val captSrc: String
)
