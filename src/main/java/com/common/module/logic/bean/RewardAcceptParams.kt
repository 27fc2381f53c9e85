/*
 * Bundles reward claim details as a Parcelable via Parcelize; only toastMsg has a default.
 */
package com.common.module.logic.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardAcceptParams(
    val toastMsg: String = "领取成功",
    val coins: String,
    val redPacket: String,
    val rewardType: RewardType,
    val recordId: Int
) : Parcelable
