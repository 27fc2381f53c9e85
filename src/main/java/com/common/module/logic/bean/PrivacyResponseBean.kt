package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each title is paired with the link that follows it; all six are non-null.
 */
data class PrivacyResponseBean(
    @c_2("privacy_title") val privacyTitle : String,
    @c_2("privacy_link") val privacyLink : String,

    @c_2("user_agreement_title") val userAgreementTitle : String,
    @c_2("user_agreement_link") val userAgreementLink : String,

    @c_2("normal_q_and_a_title") val normalQAndATitle : String,
    @c_2("normal_q_and_a_link") val normalQAndALink : String,
)
