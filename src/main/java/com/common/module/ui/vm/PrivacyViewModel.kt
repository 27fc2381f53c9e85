/*
 * Fetches privacy content on each loadPrivacy call and publishes it to privacy. On failure the
 * LiveData keeps its last value and the error goes to handleDefaultError.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.PrivacyResponseBean
import kotlinx.coroutines.launch

class PrivacyViewModel : BaseViewModel() {
    val privacy = MutableLiveData<PrivacyResponseBean>()

    fun loadPrivacy() {
        viewModelScope.launch {
            Repository.getPrivacy()
                .onSuccess { privacy.value = it }
                .onFailure { e -> handleDefaultError("privacy", e) }
        }
    }
}
