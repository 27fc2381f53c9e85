package com.common.module.logic.bean

/**
 * Wraps one Int type; instances holding equal types compare equal.
 */
data class CoinsRequestBean(val type: Int)
