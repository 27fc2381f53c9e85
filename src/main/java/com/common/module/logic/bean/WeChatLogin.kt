/*
 * Implements Serializable so it can be put into an Intent or Bundle, and its code may be null.
 */
package com.common.module.logic.bean

import java.io.Serializable

data class WeChatLogin(
    val isSuccess: Boolean,
    val code: String?
): Serializable
