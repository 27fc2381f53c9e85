/*
 * Wraps a single type string as a request body.
 */
package com.common.module.logic.bean

data class RewardPowerRequestBean(val type: String)
