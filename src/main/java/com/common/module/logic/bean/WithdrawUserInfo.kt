/*
 * Immutable pair of user name and account used for withdrawal.
 */
package com.common.module.logic.bean

data class WithdrawUserInfo(val userName: String, val account: String)
