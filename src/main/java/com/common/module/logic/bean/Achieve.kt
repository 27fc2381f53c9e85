/*
 * Gson model of answer statistics, with each field mapped to a snake_case JSON key by
 * SerializedName.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class Achieve(
    @SerializedName("total_answer")         val totalAnswer: Int,
    @SerializedName("correct_answer")       val correctAnswer: Int,
    @SerializedName("correct_serial")        val correctSerial: Int,
    @SerializedName("correct_rate")         val correctRate: String,
    @SerializedName("max_answer")         val maxAnswer: Int,
    @SerializedName("current_adv5_video")   val currentAdv5Video: Int,
    @SerializedName("target_adv5_video")    val targetAdv5Video: Int
)
