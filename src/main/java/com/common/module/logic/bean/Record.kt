package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * 提现记录
 */
data class Record(
    val id: Int,
    @SerializedName("user_id")
    val userId: Int,                          // 用户ID
    @SerializedName("coin_key")
    val coinKey: String,
    @SerializedName("coin_amount")
    val coinAmount: String,                   // 提现金额
    @SerializedName("cny_amount")
    val cnyAmount: String,
    @SerializedName("fee_amount")
    val feeAmount: String,                    // 手续费
    @SerializedName("real_name")
    val realName: String,                     // 真实姓名
    @SerializedName("alipay_account")
    val alipayAccount: String,                // 提现账号
    val status: Int,                          // 状态
    @SerializedName("refuse_reason")
    val refuseReason: String,                 // 拒绝理由
    @SerializedName("created_at")
    val createdAt: String,                    // 创建时间
    @SerializedName("coin_name")
    val coinName: String,                     // 币种名称
    @SerializedName("status_text")
    val statusText: String                    // 状态说明
)
