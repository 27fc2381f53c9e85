package com.common.module.logic.bean

/**
 * Holds a single link string and has no SerializedName annotations.
 */
data class Share(
    val link: String
)
