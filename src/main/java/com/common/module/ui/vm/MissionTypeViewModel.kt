/*
 * Holds the task options for a mission-type choice. addOptions fills the list and checks the first
 * entry, and selectOption keeps at most one entry checked and republishes the list. confirmMission
 * sends the checked option's value to the repository and sets confirmEnabled on success.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import app.repository.Repository
import com.common.module.logic.bean.MissionTypeRequest
import com.common.module.logic.bean.TaskOption
import com.sdgl.wdxy.R

class MissionTypeViewModel : BaseViewModel() {
    /**
     * Backing list shared by all three methods; it is only appended to, and the same instance is
     * handed to taskList.
     */
    private val options = ArrayList<TaskOption>()
    val taskList = MutableLiveData<List<TaskOption>>()

    val confirmEnabled = MutableLiveData(false)

    fun selectOption(index: Int) {
        // Clears every flag and checks only the entry at index, so an index outside 0 until size
        // leaves nothing checked, which confirmMission then reports with a toast.
        options.withIndex().forEach { option ->
            option.value.isChecked = false
            if(option.index == index) {
                option.value.isChecked = true
            }
        }
        taskList.value = options
    }

    fun confirmMission() {
        launchCoroutine {
            // The last checked option is the one sent
            var checkedValue: Int? = null
            for (option in options) {
                if (option.isChecked) {
                    checkedValue = option.value
                }
            }
            if (checkedValue == null) {
                showToast(R.string.toast_not_check_mission_item)
            } else {
                val request = MissionTypeRequest(checkedValue)
                Repository.taskSelect(request)
                    .onSuccess {
                        confirmEnabled.value = true
                    }
                    .onFailure { e -> handleDefaultError("missionType", e) }
            }
        }
    }

    fun addOptions(list: List<TaskOption>) {
        options.addAll(list)
        // Because addOptions appends, repeated calls grow the list and still move the selection
        // back to the first option overall.
        selectOption(0)
    }
}
