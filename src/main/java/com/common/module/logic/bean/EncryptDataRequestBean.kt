/*
 * Request body with encrypt_data and an encrypt_version that defaults to "1.0".
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class EncryptDataRequestBean(
        @SerializedName("encrypt_data")
        val encryptData: String,
        @SerializedName("encrypt_version")
        val encryptVersion: String = "1.0"
)
