/*
 * Request body pairing encrypt_data with a nullable assist_sn, which default Gson settings leave
 * out when it is null.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class EncryptDataRequestNewBean(
        @SerializedName("encrypt_data")
        val encryptData: String,
        @SerializedName("assist_sn")
        val assistSn: String?
)
