/*
 * Request body that sends a WeChat auth code under the auth_code key.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class BindWechatRequest(
    @SerializedName("auth_code")
    val authCode:String
)
