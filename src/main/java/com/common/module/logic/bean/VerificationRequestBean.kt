package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Uses the same capt_key and capt_code keys as the login request.
 */
data class VerificationRequestBean(
    @field:JsonName("capt_key")
    val captKey: String,
    @field:JsonName("capt_code")
    val captCode: String
)
