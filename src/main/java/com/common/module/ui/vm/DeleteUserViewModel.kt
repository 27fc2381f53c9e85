/*
 * Clears the user cache synchronously and reports the outcome on deleteResult.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import app.repository.Repository

class DeleteUserViewModel: BaseViewModel() {

    val deleteResult = MutableLiveData<Boolean>()
    fun deleteUser() {
        val mode = Repository.clearUserCache().onSuccess {
            deleteResult.setValue(true)
        }
        // A result carrying an exception posts false; on success only true is posted.
        if (mode.exceptionOrNull() != null){
            deleteResult.setValue(false)
        }
    }
}
