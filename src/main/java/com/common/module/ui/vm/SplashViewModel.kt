/*
 * Drives the splash flow by loading the ad unit, checking for a new app release and exposing the
 * user's info, with each result landing in its own observable holder. All network work runs on
 * viewModelScope, and the results are written with value. loadAppUpdate falls back to postUserInfo
 * only when the release check fails. On success, only appRelease changes, so the observer decides
 * what happens next.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.DeviceInfo
import app.repository.Repository
import app.util.RequestSigner
import app.util.StateError
import com.common.module.logic.bean.AdLoadType
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.NewReleaseResponseBean
import com.common.module.logic.bean.PageCode
import com.common.module.logic.bean.ScreenOpen
import com.common.module.logic.bean.SplashAd
import com.common.module.logic.bean.UserInfoResponseBean
import com.kunminx.architecture.domain.message.MutableResult
import net.ellazo.ApiException
import kotlinx.coroutines.launch

class SplashViewModel : BaseViewModel() {

    /**
     * Taken from Repository rather than created here. refreshUserInfo never writes to it directly
     * and only reports failures.
     */
    val userInfoResult: MutableResult<UserInfoResponseBean> = Repository.getUserInfoResult()
    val userInfo: MutableLiveData<UserInfoResponseBean?> = MutableLiveData()
    val appRelease: MutableLiveData<NewReleaseResponseBean?> = MutableLiveData<NewReleaseResponseBean?>()
    val adUnit: MutableResult<AdUnitResponseBean?> = MutableResult<AdUnitResponseBean?>()

    fun reportAdInfo(adInfo: String) {
        // The report is signed with a fresh random string on each call, and nothing here reads its
        // result.
        launchCoroutine { Repository.reportAdInfo(adInfo, RequestSigner.randomString()) }
    }

    /**
     * 启动页只处理 [SplashAd] 类型的广告。
     *
     * 请求失败且不属于已知的接口/状态异常时，仍发出空的 [adUnit] 作为兜底。
     */
    fun loadAdUnit(
        adLoadType: AdLoadType = SplashAd,
        pageCode: PageCode = ScreenOpen
    ) {
        viewModelScope.launch {
            Repository.fetchAdUnit(adLoadType, pageCode.code).apply {
                // For any type other than SplashAd, the fetched data is dropped and reported as an
                // argument error instead of being emitted.
                if (isSuccess) getOrNull()?.let { data ->
                    when (adLoadType) {
                        is SplashAd -> adUnit.value = data
                        else -> handleDefaultError(
                            "adUnit",
                            IllegalArgumentException(this@SplashViewModel.javaClass.simpleName + ": other ad shouldn't be here"),
                            )
                    }
                }
                // Response, cast and unavailable errors emit nothing, so observers of adUnit
                // receive no value. Any other failure emits a blank AdUnitResponseBean that
                // carries only the device's ad platform id and platform name.
                exceptionOrNull()?.let { e ->
                    when (e) {
                        is ApiException.ResponseException,
                        is ApiException.CasteException,
                        is StateError.Unavailable -> Unit
                        else                      -> adUnit.value = AdUnitResponseBean("", 0, "", DeviceInfo.adPlatformId, DeviceInfo.adPlatform, "")
                    }
                    // Runs for every failure, including the ones that already emitted the blank
                    // fallback.
                    handleDefaultError("adUnit", e)
                }
            }
        }
    }

    fun loadAppUpdate() {
        viewModelScope.launch {
            Repository.getNewRelease().apply {
                if (isSuccess) getOrNull()?.let { appRelease.value = it }
                exceptionOrNull()?.let {
                    // 版本检查失败时直接发出缓存的用户信息
                    postUserInfo()
                }
            }
        }
    }

    fun isUserAgreed(): Boolean = Repository.isUserAgreed()
    fun postUserInfo() {
        // Reads the cache synchronously, and setting value here requires the main thread.
        userInfo.value = Repository.getCachedUserInfo()
    }

    fun refreshUserInfo() {
        viewModelScope.launch {
            Repository.refreshUserInfo().apply {
                exceptionOrNull()?.let { handleDefaultError("splash", it) }
            }
        }
    }

    /**
     * Only records consent in Repository and starts no load by itself.
     */
    fun acceptUserAgreement() { Repository.acceptUserAgreement() }
}
