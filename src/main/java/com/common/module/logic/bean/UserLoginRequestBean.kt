package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonName

/**
 * inviteCode is the only optional field. All the others must be present when serialized.
 */
data class UserLoginRequestBean(
    val phone: String,
    val password: String,
    @field:JsonName("capt_key")
    val captKey: String,
    @field:JsonName("capt_code")
    val captCode: String,
    @field:JsonName("invite_code")
    val inviteCode: String?
)
