package com.common.module.logic.bean

/**
 * Sealed, so a when over its subtypes can be exhaustive.
 */
sealed class ErrorType(val type: String)
