/*
 * Runs the daily sign-in and reports success by emitting the ad unit id on signResult.
 */
package com.common.module.ui.vm

import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.launch

class DailySignViewModel : BaseViewModel() {
    val signResult = MutableResult<String>()

    fun signIn(adUnitId:String) {
        viewModelScope.launch {
            // On failure the base handler shows the error and the coroutine ends, so signResult is
            // not set.
            val mode = Repository.signIn().getOrElse { e ->
                handleDefaultError("dailySign", e)
                return@launch
            }
            // The emitted value is the caller's ad unit id, not data from the repository.
            signResult.setValue(adUnitId)
        }
    }

}
