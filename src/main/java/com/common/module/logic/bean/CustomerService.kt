/*
 * Holds customer service contacts, namely a QQ string and an IM link that may be null.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class CustomerService(
    @SerializedName("service_qq")
    val serviceQQ:String,
    @SerializedName("im_url")
    val imUrl:String?
)
