/*
 * Wraps each Retrofit endpoint as a suspend function that enqueues the call and suspends until a
 * callback resumes it. Two callback classes share the same checks: missing body, a code other than
 * 200 through ApiException.fromCode, and cancellation. Any failure is therefore thrown at the
 * caller as an exception. The two classes differ only in whether the caller gets the data field or
 * the whole BaseBean. awaitData and awaitBaseBean attach those callbacks, and every public method
 * is a one-line pairing of a service call with one of them.
 */
package net.ellazo

import com.common.module.logic.bean.ApplyRequestBean
import com.common.module.logic.bean.ApplyResponseBean
import com.common.module.logic.bean.AssistRecordDetailRequestBean
import com.common.module.logic.bean.AssistRecordDetailResponseBean
import com.common.module.logic.bean.AssistRecordingRequestBean
import com.common.module.logic.bean.AssistRecordingResponseBean
import com.common.module.logic.bean.BaseBean
import com.common.module.logic.bean.BindWechatRequest
import com.common.module.logic.bean.CoinsRequestBean
import com.common.module.logic.bean.CoinsResponseBean
import com.common.module.logic.bean.DailyTaskResponseBean
import com.common.module.logic.bean.EncryptDataRequest3
import com.common.module.logic.bean.EncryptDataRequestBean
import com.common.module.logic.bean.EncryptDataResponseBean
import com.common.module.logic.bean.ImgCodeResponseBean
import com.common.module.logic.bean.MissionTypeRequest
import com.common.module.logic.bean.NewReleaseResponseBean
import com.common.module.logic.bean.NoticeMessageResponseBean
import com.common.module.logic.bean.PickResponseBean
import com.common.module.logic.bean.PrivacyResponseBean
import com.common.module.logic.bean.ProfileResponseBean
import com.common.module.logic.bean.QuestionListResponseBean
import com.common.module.logic.bean.RecordRequestBean
import com.common.module.logic.bean.RecordResponseBean
import com.common.module.logic.bean.RefreshTokenRequestBean
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.ReportRequestBean
import com.common.module.logic.bean.RewardAcceptResponseBean
import com.common.module.logic.bean.RewardPowerRequestBean
import com.common.module.logic.bean.RewardPowerResponseBean
import com.common.module.logic.bean.RewardRequestBean
import com.common.module.logic.bean.RewardResponseBean
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.SmsCodeResponseBean
import com.common.module.logic.bean.StatisticsResponseBean
import com.common.module.logic.bean.TransferRequestBean
import com.common.module.logic.bean.TransferResponseBean
import com.common.module.logic.bean.UserInfoResponseBean
import com.common.module.logic.bean.UserInitResponseBean
import com.common.module.logic.bean.UserLoginRequestBean
import com.common.module.logic.bean.VerificationRequestBean
import com.common.module.logic.bean.WechatLoginRequest
import net.service.RetrofitApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * @desc 网络请求入口
 */
object ApiService {

    /**
     * Created once when ApiService is first used, from the shared Retrofit instance in
     * NetworkModule, so all endpoints share its HTTP client and headers.
     */
    private val service: RetrofitApi = NetworkModule.createService(RetrofitApi::class.java)

    /**
     * Holds the call it was enqueued on, so onResponse can check that exact call's cancellation,
     * and the continuation the suspended caller waits on.
     */
    private class BaseBeanCallback<T>(
        private val call: Call<BaseBean<T>>,
        private val continuation: Continuation<T>
    ) : Callback<BaseBean<T>> {
        // Resumes the continuation exactly once per reply: each failure branch goes through
        // onFailure, and success resumes directly with body.data.
        override fun onResponse(call: Call<BaseBean<T>>, response: Response<BaseBean<T>>) {
            val body = response.body()
            // Retrofit leaves body() null for a reply without a 2xx status, so HTTP errors also
            // surface here as this IOException rather than as an ApiException.
            if(body == null) {
                onFailure(call, IOException("response body is null"))
            } else {
                // A parsed body can still be a failure: any code other than 200 becomes the
                // matching ApiException. For example, code 40002 resumes the caller with
                // RefreshTokenException.
                val apiException = ApiException.fromCode(body.code, body.msg)
                if(apiException != null) {
                    onFailure(call, apiException)
                } else {
                    // If the call was canceled after the reply arrived, the caller gets an
                    // IOException instead of the data.
                    if(!this.call.isCanceled) {
                        continuation.resumeWith(Result.success(body.data))
                    } else {
                        onFailure(call, IOException("canceled"))
                    }
                }
            }
        }

        // Transport errors from Retrofit and failures routed here by onResponse both resume the
        // caller with the throwable, which is rethrown at the suspension point.
        override fun onFailure(call: Call<BaseBean<T>>, t: Throwable) {
            continuation.resumeWith(Result.failure(t))
        }
    }

    /**
     * Suspends the coroutine and starts the call asynchronously; the coroutine continues only when
     * BaseBeanCallback resumes it with data or an exception.
     */
    private suspend fun <T> Call<BaseBean<T>>.awaitData(): T = suspendCoroutine {
        enqueue(BaseBeanCallback(this, it))
    }

    /**
     * Returns the whole BaseBean rather than its data, so the caller can read code and msg as
     * well; it still throws for any code other than 200.
     */
    suspend fun bindWechat(request: BindWechatRequest): BaseBean<Any> =
        service.bindWechat(request).awaitBaseBean()

    /**
     * Runs the same checks in the same order as BaseBeanCallback, but success resumes with the
     * full body instead of body.data.
     */
    private class BaseBeanRawCallback<T>(
        private val call: Call<BaseBean<T>>,
        private val continuation: Continuation<BaseBean<T>>
    ) : Callback<BaseBean<T>> {
        override fun onResponse(call: Call<BaseBean<T>>, response: Response<BaseBean<T>>) {
            val body = response.body()
            if (body == null) {
                onFailure(call, IOException("response body is null"))
            } else {
                val apiException = ApiException.fromCode(body.code, body.msg)
                if (apiException != null) {
                    onFailure(call, apiException)
                } else {
                    if (!this.call.isCanceled) {
                        continuation.resumeWith(Result.success(body))
                    } else {
                        onFailure(call, IOException("canceled"))
                    }
                }
            }
        }

        override fun onFailure(call: Call<BaseBean<T>>, t: Throwable) {
            continuation.resumeWith(Result.failure(t))
        }
    }

    /**
     * Counterpart of awaitData for callers that need the envelope; bindWechat and acceptReward use
     * it.
     */
    private suspend fun <T> Call<BaseBean<T>>.awaitBaseBean(): BaseBean<T> = suspendCoroutine {
        enqueue(BaseBeanRawCallback(this, it))
    }

    //接口列表
    suspend fun fetchAdUnit(bean: EncryptDataRequestBean): EncryptDataResponseBean = service.fetchAdUnit(bean).awaitData()

    /**
     * Typed Any: callers rely only on whether it returns or throws, since the data payload has no
     * declared shape.
     */
    suspend fun submitDailySign(): Any = service.submitDailySign().awaitData()

    suspend fun fetchStatistics(): StatisticsResponseBean = service.fetchStatistics().awaitData()

    suspend fun submitMissionType(request: MissionTypeRequest): Any = service.submitMissionType(request).awaitData()

    suspend fun submitTransfer(bean: TransferRequestBean): TransferResponseBean = service.submitTransfer(bean).awaitData()

    suspend fun loginUser(bean: UserLoginRequestBean): UserInfoResponseBean = service.loginUser(bean).awaitData()

    suspend fun submitVerification(bean: VerificationRequestBean): Any = service.submitVerification(bean).awaitData()

    suspend fun loginWithWechat(request: WechatLoginRequest): UserInfoResponseBean = service.loginWithWechat(request).awaitData()

    /**
     * With a Unit result, returning normally only tells the caller that the server answered with
     * code 200.
     */
    suspend fun submitAdImpression(request: EncryptDataRequest3): Unit = service.submitAdImpression(request).awaitData()

    suspend fun submitAnswer(bean: EncryptDataRequestBean): EncryptDataResponseBean = service.submitAnswer(bean).awaitData()

    suspend fun submitApply(bean: ApplyRequestBean): ApplyResponseBean = service.submitApply(bean).awaitData()

    suspend fun fetchAssistRecordDetail(bean: AssistRecordDetailRequestBean): AssistRecordDetailResponseBean = service.fetchAssistRecordDetail(bean).awaitData()

    suspend fun fetchAssistRecording(bean: AssistRecordingRequestBean): AssistRecordingResponseBean = service.fetchAssistRecording(bean).awaitData()

    suspend fun fetchCoins(bean: CoinsRequestBean): CoinsResponseBean = service.fetchCoins(bean).awaitData()

    suspend fun fetchDailyTasks(): DailyTaskResponseBean = service.fetchDailyTasks().awaitData()

    suspend fun verifyReward(bean: EncryptDataRequestBean): EncryptDataResponseBean = service.verifyReward(bean).awaitData()

    suspend fun fetchImageCode(): ImgCodeResponseBean = service.fetchImageCode().awaitData()

    suspend fun fetchQuestionList(): QuestionListResponseBean = service.fetchQuestionList().awaitData()

    suspend fun sendSmsCode(bean: SmsCodeRequestBean): SmsCodeResponseBean = service.sendSmsCode(bean).awaitData()

    suspend fun fetchUserInit(): UserInitResponseBean = service.fetchUserInit().awaitData()

    suspend fun fetchNewRelease(): NewReleaseResponseBean = service.fetchNewRelease().awaitData()

    suspend fun fetchNotices(): NoticeMessageResponseBean = service.fetchNotices().awaitData()

    suspend fun fetchPick(): PickResponseBean = service.fetchPick().awaitData()

    suspend fun fetchPrivacyPolicy(): PrivacyResponseBean = service.fetchPrivacyPolicy().awaitData()

    suspend fun fetchProfile(): ProfileResponseBean = service.fetchProfile().awaitData()

    suspend fun fetchRecords(bean: RecordRequestBean): RecordResponseBean = service.fetchRecords(bean).awaitData()

    /**
     * Goes through the same code check as every other endpoint, so a failed refresh surfaces at
     * the caller as the mapped ApiException, such as RefreshTokenException for 40002.
     */
    suspend fun refreshToken(bean: RefreshTokenRequestBean): UserInfoResponseBean = service.refreshToken(bean).awaitData()

    suspend fun registerUser(bean: RegisterRequestBean): UserInfoResponseBean = service.registerUser(bean).awaitData()

    suspend fun submitReport(bean: ReportRequestBean): Any = service.submitReport(bean).awaitData()

    suspend fun fetchReward(bean: RewardRequestBean): RewardResponseBean = service.fetchReward(bean).awaitData()

    /**
     * Returns the envelope, so callers get msg alongside the RewardAcceptResponseBean data.
     */
    suspend fun acceptReward(bean: EncryptDataRequestBean): BaseBean<RewardAcceptResponseBean> = service.acceptReward(bean).awaitBaseBean()

    suspend fun fetchRewardPower(bean: RewardPowerRequestBean): RewardPowerResponseBean = service.fetchRewardPower(bean).awaitData()
}
