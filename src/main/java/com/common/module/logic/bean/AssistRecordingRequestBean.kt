/*
 * Carries the type filter, page number and page size for an assist record query, and daytime may
 * be null.
 */
package com.common.module.logic.bean

data class AssistRecordingRequestBean(
    val type:Int,
    val page:Int,
    val size :Int,
    val daytime:String?
)
