/*
 * Holds the gold coin balance and drives a two-step transfer. performUserTransfer asks Repository
 * for a TransferResponseBean and publishes it in transferResult, then submitTransfer commits that
 * bean's userCode and amount. The balance is loaded once at construction and reloaded after a
 * successful submit. Failures in either step go to handleDefaultError with a retry toast.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.TransferResponseBean
import com.sdgl.wdxy.R
import kotlinx.coroutines.launch

class GoldCoinTransferViewModel : BaseViewModel() {

    val goldTotal = MutableLiveData<String?>()

    /**
     * Null means there is no pending first-step result; clearResult resets it so an observer that
     * subscribes again does not receive the old bean.
     */
    val transferResult = MutableLiveData<TransferResponseBean?>()

    init {
        loadProfile()
    }

    fun clearResult() {
        transferResult.value = null
    }

    private fun loadProfile() {
        viewModelScope.launch {
            Repository.getProfile()
                .onSuccess { response ->
                    goldTotal.value = response.property.goldTotal
                }
                .onFailure { throwable ->
                    handleDefaultError("profile", throwable)
                }
        }
    }

    fun performUserTransfer(userCode: String, amount: Float) {
        viewModelScope.launch {
            Repository.performUserTransfer(userCode, amount)
                .onSuccess {
                    transferResult.value = it
                }
                .onFailure {
                    handleDefaultError("performUserTransfer", it, R.string.toast_request_fail_retry)
                }
        }
    }

    fun submitTransfer(info: TransferResponseBean) {
        viewModelScope.launch {
            Repository.submitUserTransfer(info.userCode, info.amount)
                .onSuccess {
                    showToast(R.string.toast_transfer_success)
                    // loadProfile starts its own coroutine, so the config flag below is set
                    // without waiting for the new balance.
                    loadProfile()
                    Repository.setConfigChanged(true)
                }
                .onFailure {
                    handleDefaultError("submitUserTransfer", it, R.string.toast_request_fail_retry)
                }
        }
    }
}
