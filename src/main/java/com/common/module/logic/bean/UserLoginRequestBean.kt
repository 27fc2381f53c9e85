/*
 * Request body pairing phone and password with a captcha key and code; Gson's default settings
 * leave a null invite_code out of the JSON.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class UserLoginRequestBean(
    val phone: String,
    val password: String,
    @field:SerializedName("capt_key")
    val captKey: String,
    @field:SerializedName("capt_code")
    val captCode: String,
    @field:SerializedName("invite_code")
    val inviteCode: String?
)
