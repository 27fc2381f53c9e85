/*
 * Coordinates ad loading and reward flows for the UI. loadAdUnit fetches an ad unit through
 * Repository, records its AdLoadRequest under the returned adUnitId, and publishes the response on
 * one of four per-format results. Later calls keyed by adUnitId, such as report and
 * submitRewardVerify, look that record up to recover the reward type. The reward path needs an
 * order: a reward ad unit must arrive, then prepareRewardRequest, then requestReward; likewise
 * submitRewardVerify must store its bean before verifyReward runs. loadingState is shared by every
 * flow and is set back to false on most failures.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import app.util.DebugLog
import app.util.RequestSigner
import com.common.module.logic.bean.AdLoadBean
import com.common.module.logic.bean.AdLoadRequest
import com.common.module.logic.bean.AdLoadType
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.BannerAd
import com.common.module.logic.bean.EncryptDataResponseBean
import com.common.module.logic.bean.ErrorType
import com.common.module.logic.bean.InterstitialFullAd
import com.common.module.logic.bean.NativeAd
import com.common.module.logic.bean.PageCode
import com.common.module.logic.bean.ReportRequestBean
import com.common.module.logic.bean.RewardAd
import com.common.module.logic.bean.RewardRequestBean
import com.common.module.logic.bean.RewardResponseBean
import com.common.module.logic.bean.RewardType
import com.common.module.logic.bean.RewardVerifyRequestBean
import com.kunminx.architecture.domain.message.MutableResult
import com.sdgl.wdxy.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ellazo.ApiException
import java.util.HashMap

class AdViewModel : BaseViewModel() {

    /**
     * Counts consecutive rewardVerify retries; it is reset on success and when
     * canRetryRewardVerify reaches the limit.
     */
    private var verifyRetryCount: Int = 0

    /**
     * Counts retries granted by canRetryGetReward; callers reset it through resetRewardRetryCount.
     */
    private var rewardRetryCount: Int = 0

    /**
     * Maps each returned adUnitId to the request that produced it; a later load that returns the
     * same adUnitId overwrites the earlier entry, and nothing here removes entries.
     */
    private val adLoadRequests: HashMap<String, AdLoadRequest> = HashMap<String, AdLoadRequest>()

    /**
     * Observed by the UI to show or hide a loading dialog; it starts false.
     */
    private val loadingState: MutableResult<Boolean> = MutableResult(false)

    private val defaultAdType: Int = 1

    private val defaultRewardType: Int = 1

    /** 请求广告单元返回结果*/
    private val bannerAdUnitResult: MutableResult<AdUnitResponseBean> =
        MutableResult<AdUnitResponseBean>()

    /**
     * Holds the latest reward ad unit; prepareRewardRequest reads its recordId.
     */
    private val rewardAdUnitResult: MutableResult<AdUnitResponseBean> =
        MutableResult<AdUnitResponseBean>()

    private val interstitialAdUnitResult: MutableResult<AdUnitResponseBean> =
        MutableResult<AdUnitResponseBean>()

    private val nativeAdUnitResult: MutableResult<AdUnitResponseBean> =
        MutableResult<AdUnitResponseBean>()

    /** 加密数据返回结果*/
    private val encryptDataResult: MutableResult<EncryptDataResponseBean> =
        MutableResult<EncryptDataResponseBean>()

    /** 奖励验证参数*/
    private val rewardVerifyRequest: MutableLiveData<RewardVerifyRequestBean?> =
        MutableLiveData<RewardVerifyRequestBean?>()

    /**
     * Ceiling checked by canRetryRewardVerify.
     */
    private val maxVerifyRetries: Int = 5

    /**
     * 奖励验证
     */
    fun verifyReward() {
        // The one-second delay runs before every attempt, retries included, so a persistent
        // UnknownApiException yields six attempts at least a second apart.
        viewModelScope.launch {
            delay(1000L)
            // Requires submitRewardVerify to have stored a bean first; the same bean is resent on
            // every retry.
            val request: RewardVerifyRequestBean = rewardVerifyRequest.value!!
            val result = Repository.rewardVerify(request)
            result.onSuccess { rewardEncryptData ->
                resetVerifyRetryCount()
                getEncryptDataResult().setValue(rewardEncryptData)
            }
            result.onFailure { exception ->
                when (exception) {
                    is ApiException.UnknownApiException -> {
                        // Only UnknownApiException retries, by calling verifyReward again, which
                        // launches a fresh coroutine; once the limit is reached the failure ends
                        // without handleDefaultError.
                        if (canRetryRewardVerify()) verifyReward()
                    }

                    else -> {
                        handleDefaultError("rewardVerify", exception)
                    }
                }
            }
        }
    }

    /** 奖励验证接口加密数据返回结果*/
    fun getEncryptDataResult(): MutableResult<EncryptDataResponseBean> {
        return encryptDataResult
    }

    /** loading状态*/
    fun getLoadingState(): MutableResult<Boolean> {
        return loadingState
    }

    /**
     * 上报广告错误数据：命中广告单元，广告位置
     *
     * @param errType：错误类型
     * @param errCode：错误码
     * @param errMsg：错误详情
     * @param adUnitId：广告单元
     */
    fun report(errType: ErrorType, errCode: String, errMsg: String, adUnitId: String) {
        viewModelScope.launch {
            val request: Result<AdLoadRequest> = findAdLoadRequest(adUnitId)
            // Uses the simple class name of the recorded rewardType, or a fixed fallback text when
            // no request is recorded for adUnitId.
            val rewardType = request.getOrNull()?.rewardType?.javaClass?.simpleName ?: "广告触发入口为null"
            // The record is assembled as a JSON-shaped string by interpolating the two values
            // directly.
            val adRequestRecord =
                """{"enterName": "$rewardType","adUnitId": "$adUnitId"}"""
            val requestBean =
                ReportRequestBean(errType.type, errCode, errMsg, adRequestRecord)
            Repository.report(requestBean)
        }
    }


    fun hideLoading() {
        loadingState.setValue(false)
    }

    fun showLoading() {
        loadingState.setValue(true)
    }

    /**
     * 判断奖励验证接口重试次数===>5次
     */
    private fun canRetryRewardVerify(): Boolean {
        // Grants five retries: calls with the count at 0 through 4 return true and increment it;
        // the sixth returns false and resets it to 0, so a later flow starts fresh.
        if (verifyRetryCount < maxVerifyRetries) {
            DebugLog.debug("rewardVerify", "rewardVerifyCanRetry:  奖励验证接口 重试次数=====${verifyRetryCount}")
            verifyRetryCount++
            return true
        }
        DebugLog.debug("rewardVerify", "rewardVerifyCanRetry:奖励验证接口 重试次数达到上限 ")
        verifyRetryCount = 0
        return false
    }


    private fun resetVerifyRetryCount() {
        verifyRetryCount = 0
    }

    fun resetRewardRetryCount() {
        rewardRetryCount = 0
    }


    /** 奖励详情接口请求参数*/
    private val rewardRequest = MutableLiveData<RewardRequestBean>()

    /**
     * 组成奖励详情接口请求参数
     */
    fun prepareRewardRequest(adUnitId: String) {
        // Does nothing when no reward ad unit has arrived yet, leaving any earlier rewardRequest
        // in place.
        rewardAdUnitResult.value?.let {
            val bean = RewardRequestBean(recordId = it.recordId, adUnitId = adUnitId)
            rewardRequest.setValue(bean)
        }
    }

    /**
     * 提交奖励验证参数
     */
    fun submitRewardVerify(
        adUnitId: String,
        amount: String,
        adn: String,
        transId: String,
        recordId: Int,
        assistSn: String?,
        encEcpm: String?,
        sign: String = ""
    ) {
        // Stores the reward type's source, or -1 when no request is recorded for this adUnitId.
        val rewardType = findAdLoadRequest(adUnitId).getOrNull()?.rewardType?.source
        val bean = RewardVerifyRequestBean(
            recordId,
            transId,
            amount,
            sign,
            (System.currentTimeMillis() / 1000).toInt(),
            adn,
            rewardType ?: -1,
            assistSn,
            encEcpm
        )
        rewardVerifyRequest.setValue(bean)
    }

    fun reportAdInfo(adInfo: String) {
        launchCoroutine {
            // Each report is sent with a new random string from RequestSigner.
            Repository.reportAdInfo(adInfo, RequestSigner.randomString())
        }
    }

    fun clearAdState() {
        Repository.recordInsertAdTime()
    }

    fun clearRewardState() {
        Repository.recordRewardAdTime()
    }

    fun loadAdConfig(isInsertAd: Boolean): AdLoadBean = Repository.getAdLoadState(isInsertAd)

    fun findAdLoadRequest(adUnitId: String): Result<AdLoadRequest> {
        // Yields a failure wrapping NullPointerException for an unknown adUnitId, so callers read
        // it with getOrNull.
        return runCatching { adLoadRequests[adUnitId]!! }
    }


    fun showNullParamsError() {
        loadingState.setValue(false)
        handleDefaultError(
            "adRequestParams",
            NullPointerException("广告请求参数为空"), R.string.toast_null_params
        )
    }


    /**
     * 请求广告单元接口
     * @param adLoadType：adLoadType
     * @param pageCode：PageCode
     */
    fun loadAdUnit(adLoadType: AdLoadType, pageCode: PageCode, rewardType: RewardType) {
        // The loading dialog is shown only when the ad type asks for it; on success it is not
        // cleared here.
        loadingState.setValue(adLoadType.showLoadingDialog())
        viewModelScope.launch {
            val result = Repository.fetchAdUnit(
                adLoadType, pageCode.code
            )
            result.onSuccess {
                when (adLoadType) {
                    is BannerAd -> {
                        adLoadRequests[it.adUnitId] = AdLoadRequest(adLoadType, pageCode, rewardType)
                        getBannerAdUnitResult().setValue(it)
                    }

                    is RewardAd -> {
                        // Only reward ads keep the server recordId in their request record.
                        adLoadRequests[it.adUnitId] =
                            AdLoadRequest(adLoadType, pageCode, rewardType, it.recordId)
                        getRewardAdUnitResult().setValue(it)
                    }

                    is InterstitialFullAd -> {
                        adLoadRequests[it.adUnitId] = AdLoadRequest(adLoadType, pageCode, rewardType)
                        getInterstitialAdUnitResult().setValue(it)
                    }

                    is NativeAd -> {
                        adLoadRequests[it.adUnitId] = AdLoadRequest(adLoadType, pageCode, rewardType)
                        getNativeAdUnitResult().setValue(it)
                    }

                    else -> {
                        // Any other AdLoadType is reported as an error; the fetched unit is
                        // neither recorded nor published.
                        handleDefaultError(
                            "adUnit",
                            IllegalArgumentException("${adLoadType::class.simpleName} shouldn't be here")
                        )
                    }
                }
            }
            // A failed fetch clears the loading state before the error is handled.
            result.onFailure {
                loadingState.setValue(false)
                handleDefaultError("adUnit", it)
            }
        }
    }

    fun getBannerAdUnitResult(): MutableResult<AdUnitResponseBean> {
        return bannerAdUnitResult
    }

    fun getInterstitialAdUnitResult(): MutableResult<AdUnitResponseBean> {
        return interstitialAdUnitResult
    }

    fun getNativeAdUnitResult(): MutableResult<AdUnitResponseBean> {
        return nativeAdUnitResult
    }

    fun requestReward() {
        val request = rewardRequest.value
        // A recordId of 0 counts as missing, like a null request, and stops the flow before any
        // network call.
        if (request == null || request.recordId == 0) {
            loadingState.setValue(false)
            handleDefaultError("reward", IllegalArgumentException("record=0 || value为null"))
            return
        }
        viewModelScope.launch {
            delay(1000L)
            val result = Repository.reward(request)
            result.onSuccess {
                // The response may be null; copy tags it with the requesting adUnitId so observers
                // can tell which unit was rewarded.
                getRewardResult().setValue(it?.copy(adUnitId = request.adUnitId))
            }
            result.onFailure {
                loadingState.setValue(false)
                handleDefaultError("reward", it)
            }
        }
    }

    fun getRewardAdUnitResult(): MutableResult<AdUnitResponseBean> {
        return rewardAdUnitResult
    }

    /**
     * 奖励详情接口dialog===》最多重试30次
     */
    fun canRetryGetReward(): Boolean {
        // Grants thirty retries: the thirty-first call returns false and resets the counter to 0.
        if (rewardRetryCount < maxRewardRetries) {
            DebugLog.debug("getReward", "getRewardCanRetry: 奖励详情接口 重试次数=====${rewardRetryCount}")
            rewardRetryCount++
            return true
        }
        DebugLog.debug("getReward", "getRewardCanRetry:  奖励详情接口重试达到上限")
        rewardRetryCount = 0
        return false
    }

    /** 奖励详情接口请求结果*/
    private val rewardResult: MutableResult<RewardResponseBean> = MutableResult<RewardResponseBean>()
    /**
     * Ceiling checked by canRetryGetReward.
     */
    private val maxRewardRetries = 30

    fun getRewardResult(): MutableResult<RewardResponseBean> {
        return rewardResult
    }
}
