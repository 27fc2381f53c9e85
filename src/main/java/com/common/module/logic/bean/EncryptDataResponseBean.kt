/*
 * Response holding the encrypt_data string that aesDecode turns into a typed object.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class EncryptDataResponseBean(
        @SerializedName("encrypt_data")
        val encryptData: String
)
