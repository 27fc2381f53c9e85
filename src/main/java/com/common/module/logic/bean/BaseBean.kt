/*
 * Generic reply envelope that wraps a payload of type T with a status code and a message.
 */
package com.common.module.logic.bean

data class BaseBean<T>(
    val code:Int,
    val msg:String,
    val data:T
)
