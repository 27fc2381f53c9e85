package com.common.module.logic.bean

/**
 * Holds a single link string and has no JsonKey annotations.
 */
data class Share(
    val link: String
)
