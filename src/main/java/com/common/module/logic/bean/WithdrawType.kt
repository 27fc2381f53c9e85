/*
 * Sealed set of three withdrawal kinds, each a singleton with its display label.
 */
package com.common.module.logic.bean

sealed class WithdrawType(val type: String)

object TypeCoin : WithdrawType("金币")
object TypeRedPacket : WithdrawType("红包")
object TypeScore : WithdrawType("积分")
