/*
 * Maps an initialization reply from JSON through Gson, bundling several nested records with a
 * record id and a nullable is_show_prop flag.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class UserInitResponseBean(
    val achieve: Achieve,
    val property: Property,
    @field:SerializedName("record_id")
    val recordId: Int,
    @field:SerializedName("is_show_prop")
    val isShowProp: Int?,
    @field:SerializedName("big_red_packet")
    val bigRedPacket: BigRedPacket,
    val task: MissionInfo
) {
    /**
     * The is_can_receive flag and the two counts stay plain integers as sent, with no conversion
     * to Boolean here.
     */
    data class BigRedPacket(
        @field:SerializedName("is_can_receive")
        val isCanReceive: Int,
        @field:SerializedName("correct_answer")
        val correctAnswer: Int,
        @field:SerializedName("big_red_packet_correct_num")
        val bigRedPacketCorrectNum: Int
    )
}
