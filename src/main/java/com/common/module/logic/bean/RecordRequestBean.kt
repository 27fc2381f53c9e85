package com.common.module.logic.bean

/**
 * Page and size as plain Ints, with no range check made here.
 */
data class RecordRequestBean(val page: Int, val size: Int)
