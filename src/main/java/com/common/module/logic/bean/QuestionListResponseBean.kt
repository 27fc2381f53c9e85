/*
 * Parses a list of quiz questions, each with an image, three option texts and an answer string.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class QuestionListResponseBean(
    val questions: List<Questions>
) {
    data class Questions(
        val id: Int,
        val question: String,
        val types: Int,
        val pic: String,
        @SerializedName("item_a")
        val itemA: String,
        @SerializedName("item_b")
        val itemB: String,
        @SerializedName("item_c")
        val itemC: String,
        val answer: String
    ) {
        /**
         * Maps an option key to its option text: "item_b" returns itemB, and any other string
         * returns an empty string.
         */
        fun getCorrectAnswer(correctAnswer:String) : String{
            return when(correctAnswer){
                "item_a" -> itemA
                "item_b" -> itemB
                "item_c" -> itemC
                else -> ""
            }
        }
    }
}
