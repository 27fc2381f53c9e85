/*
 * One text and value pair, both strings, as listed by StatisticsResponseBean.
 */
package com.common.module.logic.bean

data class Statistic(
    val text: String,
    val value: String,
)
