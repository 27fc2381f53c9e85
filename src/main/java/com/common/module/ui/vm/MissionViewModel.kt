/*
 * Loads the daily task list from the repository in viewModelScope and exposes it read-only through
 * missions. A failure goes to handleDefaultError under the mission tag and leaves the previous
 * list in place.
 */
package com.common.module.ui.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.Task
import kotlinx.coroutines.launch

class MissionViewModel : BaseViewModel() {
    private val mutableMissions = MutableLiveData<List<Task>>()

    val missions: LiveData<List<Task>> = mutableMissions

    fun loadMissions() {
        viewModelScope.launch {
            Repository.getDailyTask()
                .onSuccess { mutableMissions.value = it }
                .onFailure { e -> handleDefaultError("mission", e) }
        }
    }
}
