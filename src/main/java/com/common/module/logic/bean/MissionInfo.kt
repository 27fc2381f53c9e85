/*
 * Gson-mapped mission settings whose task-selection flag is used up after one check.
 */
package com.common.module.logic.bean

import com.google.gson.annotations.SerializedName

data class MissionInfo(
    @SerializedName("is_task_select")
    var isTaskSelect: Int,
    val options: List<TaskOption>,
    @SerializedName("intro_link")
    val introLink: String,
) {

    /**
     * 后续都不显示任务选择
     */
    fun showMissionTypeDialog(): Boolean {
        // Returns true only on the first call while the flag is 1, then clears it; any other value
        // returns false.
        if (isTaskSelect == 1) {
            isTaskSelect = 0
            return true
        }
        return false
    }

}
