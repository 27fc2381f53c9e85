/*
 * Gson fills these types from a JSON reply, with @SerializedName mapping snake_case keys to
 * camelCase properties and the pass_red_packet object into the nested PassRedPacket.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AnswerResponseBean(
    val achieve: Achieve,
    val result: Boolean,
    @SerializedName("correct_answer")
    val correctAnswer: String,
    @SerializedName("adv_key")
    val advKey: String,
    @SerializedName("pass_red_packet")
    val passRedPacket: PassRedPacket
){
    data class PassRedPacket(
        @SerializedName("is_can_receive")
        val isCanReceive: Int,
        @SerializedName("has_receive_num")
        val hasReceiveNum: Int,
        @SerializedName("can_receive_num")
        val canReceiveNum: Int
    )
}
