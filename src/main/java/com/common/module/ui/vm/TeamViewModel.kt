/*
 * Loads the user's code from the profile, a banner ad unit and statistics on viewModelScope, and
 * writes each to its own holder. Only the profile loads at construction, while loadAdUnit and
 * loadStatistics wait for an explicit call. Every failure goes to handleDefaultError with a tag
 * for that call and leaves the previous value untouched.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import app.util.RequestSigner
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.BannerAd
import com.common.module.logic.bean.QuizIndex
import com.common.module.logic.bean.StatisticsResponseBean
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.launch

class TeamViewModel : BaseViewModel() {

    val statistics: MutableLiveData<StatisticsResponseBean> = MutableLiveData()
    val userCode: MutableLiveData<String> = MutableLiveData()

    /**
     * The init block runs in declaration order, before adUnit and pageIndex are initialised. This
     * is harmless because loadProfile only touches userCode.
     */
    init { loadProfile() }

    val adUnit: MutableResult<AdUnitResponseBean?> = MutableResult()
    /**
     * Fixed at 1, and nothing here changes it.
     */
    val pageIndex: Int = 1

    fun reportAdInfo(adInfo: String) {
        launchCoroutine { Repository.reportAdInfo(adInfo, RequestSigner.randomString()) }
    }

    fun loadProfile() {
        viewModelScope.launch {
            Repository.getProfile().apply {
                // Only the nested user code is kept, and the rest of the profile is discarded.
                if (isSuccess) getOrNull()?.let { userCode.value = it.userInfo.userCode }
                exceptionOrNull()?.let { handleDefaultError("profile", it) }
            }
        }
    }

    fun loadAdUnit() {
        viewModelScope.launch {
            // Always requests a new BannerAd for the QuizIndex page code. Unlike the splash
            // loader, a failure emits no fallback value.
            Repository.fetchAdUnit(BannerAd(), QuizIndex.code)
                .onSuccess { adUnit.value = it }
                .onFailure { handleDefaultError("adUnit", it) }
        }
    }

    fun loadStatistics() {
        viewModelScope.launch {
            Repository.getStatistics().apply {
                if (isSuccess) getOrNull()?.let { statistics.value = it }
                exceptionOrNull()?.let { handleDefaultError("statistics", it) }
            }
        }
    }
}
