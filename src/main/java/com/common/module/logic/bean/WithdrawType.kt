package com.common.module.logic.bean

/**
 * Sealed, so subclasses must live in this package and module.
 */
sealed class WithdrawType(val type: String)
