package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * imUrl may be null, while serviceQQ is declared always present.
 */
data class CustomerService(
    @c_2("service_qq")
    val serviceQQ:String,
    @c_2("im_url")
    val imUrl:String?
)
