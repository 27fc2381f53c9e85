/*
 * Holds the task list that Gson reads from the "task_list" JSON key.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class DailyTaskResponseBean(
    @SerializedName("task_list")
    val taskList: List<Task>
)
