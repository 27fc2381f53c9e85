package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the chosen task value for a mission type request.
 */
data class MissionTypeRequest(@c_2("task_value") val taskValue: Int)
