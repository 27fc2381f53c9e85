/*
 * Carries title and link pairs for the privacy policy, user agreement and common questions pages.
 * Gson fills each field from its snake_case JSON key.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class PrivacyResponseBean(
    @SerializedName("privacy_title") val privacyTitle : String,
    @SerializedName("privacy_link") val privacyLink : String,

    @SerializedName("user_agreement_title") val userAgreementTitle : String,
    @SerializedName("user_agreement_link") val userAgreementLink : String,

    @SerializedName("normal_q_and_a_title") val normalQAndATitle : String,
    @SerializedName("normal_q_and_a_link") val normalQAndALink : String,
)
