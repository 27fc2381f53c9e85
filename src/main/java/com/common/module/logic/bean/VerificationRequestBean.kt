/*
 * Carries only the captcha key and code pair, named capt_key and capt_code in JSON.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class VerificationRequestBean(
    @field:SerializedName("capt_key")
    val captKey: String,
    @field:SerializedName("capt_code")
    val captCode: String
)
