/*
 * Response body holding a list of Statistic entries under the statistics key.
 */
package com.common.module.logic.bean

data class StatisticsResponseBean(val statistics: List<Statistic>)
