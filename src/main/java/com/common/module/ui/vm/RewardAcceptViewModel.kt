/*
 * Sends a reward-accept request for the stored rewardId and reports the outcome through a
 * StateFlow of Idle, Success or Failure. updateRewardId should run before rewardAccept, because
 * the id is read when the request is built and may still be null. An UnknownApiException is
 * retried by calling rewardAccept again, each attempt after a one-second delay, with retryCount
 * limiting the attempts. Any other error goes to handleDefaultError and ends in Failure.
 */
package com.common.module.ui.vm

import app.repository.Repository
import app.util.DebugLog
import com.common.module.logic.bean.RewardAcceptRequestEncodeBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ellazo.ApiException

class RewardAcceptViewModel : BaseViewModel() {

    private var rewardId: Int? = null
    private val mutableState = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = mutableState.asStateFlow()

    private var retryCount: Int = 0
    private val maxRetry = 5

    fun rewardAccept() {
        launchCoroutine {
            delay(1000L)
            // Request time in whole seconds, truncated; for example 12345 ms becomes 12.
            val reqTime = (System.currentTimeMillis() / 1000).toInt()
            val reqBean = RewardAcceptRequestEncodeBean(rewardId, reqTime)
            Repository.rewardAccept(reqBean)
                .onSuccess {
                    // A success resets the counter, so a later reward starts with the full number
                    // of retries.
                    resetRetryCount()
                    mutableState.value = UiState.Success(it)
                }
                .onFailure { e ->
                    if (e is ApiException.UnknownApiException) {
                        if (canRetryReward()) {
                            rewardAccept()
                        } else {
                            mutableState.value = UiState.Failure
                        }
                    } else {
                        handleDefaultError("rewardAccept", e)
                        mutableState.value = UiState.Failure
                    }
                }
        }
    }


    private fun canRetryReward() : Boolean {
        // Counts 0 to 4 allow a retry and increment the counter, so one rewardAccept call gets up
        // to five retries. The sixth failure returns false and resets the counter to 0.
        return if (retryCount < maxRetry) {
            DebugLog.debug("rewardAccept", "rewardAcceptCanRetry:==== 收下奖励接口重试次数$retryCount")
            retryCount++
            true
        } else {
            DebugLog.debug("rewardAccept", "rewardAcceptCanRetry: 收下奖励接口重试达到上限")
            retryCount = 0
            false
        }
    }

    private fun resetRetryCount(){
        retryCount = 0
    }

    fun updateRewardId(id: Int) {
        rewardId = id
    }

    sealed class UiState {
        object Idle : UiState()
        data class Success(val message: String) : UiState()
        object Failure : UiState()
    }
}
