/*
 * Request body carrying encrypt_data and encrypt_id, with encrypt_version defaulting to "3.0" when
 * the caller does not pass one.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class EncryptDataRequest3(
        @SerializedName("encrypt_data")
        val encryptData: String,
        @SerializedName("encrypt_version")
        val encryptVersion: String="3.0",
        @SerializedName("encrypt_id")
        val encryptId: String
)
