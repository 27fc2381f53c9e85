package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Of the flags here, only isShowProp is nullable, so the response may omit it.
 */
data class UserInitResponseBean(
    val achieve: Achieve,
    val property: Property,
    @field:JsonName("record_id")
    val recordId: Int,
    @field:JsonName("is_show_prop")
    val isShowProp: Int?,
    @field:JsonName("big_red_packet")
    val bigRedPacket: BigRedPacket,
    val task: MissionInfo
) {
    /**
     * The flags are plain Int values, so a missing key cannot be told apart by nullability.
     */
    data class BigRedPacket(
        @field:JsonName("is_can_receive")
        val isCanReceive: Int,
        @field:JsonName("correct_answer")
        val correctAnswer: Int,
        @field:JsonName("big_red_packet_correct_num")
        val bigRedPacketCorrectNum: Int
    )
}
