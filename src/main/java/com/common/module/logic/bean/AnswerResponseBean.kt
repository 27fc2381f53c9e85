package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Reply to an answer; result is a Boolean, while the nested receive state uses Int.
 */
data class AnswerResponseBean(
    val achieve: Achieve,
    val result: Boolean,
    @c_2("correct_answer")
    val correctAnswer: String,
    @c_2("adv_key")
    val advKey: String,
    @c_2("pass_red_packet")
    val passRedPacket: PassRedPacket
){
    data class PassRedPacket(
        @c_2("is_can_receive")
        val isCanReceive: Int,
        @c_2("has_receive_num")
        val hasReceiveNum: Int,
        @c_2("can_receive_num")
        val canReceiveNum: Int
    )
}
