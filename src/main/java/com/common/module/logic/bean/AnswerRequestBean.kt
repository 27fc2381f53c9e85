/*
 * Answer submission bean; answer has no SerializedName, so Gson uses the key answer, and unixTime
 * is a String.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class AnswerRequestBean(
    @SerializedName("question_id")          val questionId: Int,

    val answer: String,
    @SerializedName("unix_time")            val unixTime: String,
) : AESEncodeBean
