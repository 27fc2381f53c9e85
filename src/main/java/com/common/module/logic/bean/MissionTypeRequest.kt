/*
 * Request body whose taskValue serializes through Gson under the JSON key task_value.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class MissionTypeRequest(@SerializedName("task_value") val taskValue: Int)
