package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * 提现记录
 */
data class Record(
    val id: Int,
    @c_2("user_id")
    val userId: Int,                          // 用户ID
    @c_2("coin_key")
    val coinKey: String,
    @c_2("coin_amount")
    val coinAmount: String,                   // 提现金额
    @c_2("cny_amount")
    val cnyAmount: String,
    @c_2("fee_amount")
    val feeAmount: String,                    // 手续费
    @c_2("real_name")
    val realName: String,                     // 真实姓名
    @c_2("alipay_account")
    val alipayAccount: String,                // 提现账号
    val status: Int,                          // 状态
    @c_2("refuse_reason")
    val refuseReason: String,                 // 拒绝理由
    @c_2("created_at")
    val createdAt: String,                    // 创建时间
    @c_2("coin_name")
    val coinName: String,                     // 币种名称
    @c_2("status_text")
    val statusText: String                    // 状态说明
)
