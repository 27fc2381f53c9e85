/*
 * Gson model of a reward-status reply with four optional red-packet sections, each a nested data
 * class mapped from snake_case keys. A section missing from the JSON stays null, so callers must
 * check each one before reading it.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

/**
 * Receive flags and counts are plain Int rather than Boolean, so the JSON numbers are kept exactly
 * as sent.
 */
data class RewardPowerResponseBean(
    @SerializedName("pass_red_packet")
    val passRedPacket: PassRedPacket?,
    @SerializedName("line_red_packet")
    val lineRedPacket: LineRedPacket?,
    @SerializedName("big_red_packet")
    val bigRedPacket: BigRedPacket?,
    @SerializedName("circle_red_packet")
    val circleRedPacket: CircleRedPacket?,
) {
    data class PassRedPacket(
        @SerializedName("is_can_receive")
        val isCanReceive: Int,
        @SerializedName("has_receive_num")
        val hasReceiveNum: Int,
        @SerializedName("can_receive_num")
        val canReceiveNum: Int
    )


    /**
     * Holds a seconds value instead of the received and receivable counts carried by the pass and
     * circle sections.
     */
    data class LineRedPacket(
        @SerializedName("is_can_receive")
        val isCanReceive: Int,
        @SerializedName("remain_sec")
        val remainSec: Int
    )


    data class BigRedPacket(
        @SerializedName("is_can_receive")
        val isCanReceive: Int,
        @SerializedName("correct_answer")
        val correctAnswer: Int,
        @SerializedName("big_red_packet_correct_num")
        val bigRedPacketCorrectNum: Int,
    )


    data class CircleRedPacket(
        @SerializedName("is_can_receive")
        val isCanReceive: Int,
        @SerializedName("has_receive_num")
        val hasReceiveNum: Int,
        @SerializedName("can_receive_num")
        val canReceiveNum: Int,
    )
}
