/*
 * Plain pair of an id string and its value.
 */
package com.common.module.logic.bean

data class GUserInfo(
        val id: String,
        val value: String
)
