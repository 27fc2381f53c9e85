/*
 * Fetches the profile from Repository as soon as the view model is created and publishes it
 * through profile. A successful result with no value leaves the old profile in place, and failures
 * go to handleDefaultError under the "profile" tag.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.ProfileResponseBean
import kotlinx.coroutines.launch

class SettingViewModel : BaseViewModel() {

    val profile: MutableLiveData<ProfileResponseBean> = MutableLiveData<ProfileResponseBean>()

    init { loadProfile() }

    fun loadProfile() {
        viewModelScope.launch {
            Repository.getProfile().apply {
                if (isSuccess) getOrNull()?.let { profile.value = it }
                exceptionOrNull()?.let { handleDefaultError("profile", it) }
            }
        }
    }
}
