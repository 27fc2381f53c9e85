/*
 * Wraps the list array of Record withdrawal entries returned in a response.
 */
package com.common.module.logic.bean

data class RecordResponseBean(
    val list: List<Record>
)
