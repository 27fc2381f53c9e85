/*
 * Declares the app's backend endpoints for Retrofit, with each method mapped to one relative path
 * that a Retrofit instance resolves against its base URL. Every method returns an unexecuted Call
 * whose body is a BaseBean wrapping the payload type, and nothing is sent until the caller
 * executes or enqueues it. POST methods send their bean through the instance's converter; GET
 * methods take no parameters. The endpoints cover login and registration, WeChat binding, ads with
 * their impressions and error reports, daily tasks and sign-in, quiz questions, rewards, team
 * statistics, withdrawals, gift transfers, notices, privacy text and release checks.
 */
package net.service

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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface RetrofitApi {
    /**
     * The payload is typed Any, so callers get a BaseBean with no fixed data shape.
     */
    @POST("api/user/bind_wechat") fun bindWechat(@Body bean: BindWechatRequest): Call<BaseBean<Any>>
    /**
     * fetchAdUnit, submitAnswer, verifyReward and acceptReward all send EncryptDataRequestBean,
     * and the first three also receive EncryptDataResponseBean back.
     */
    @POST("api/ad/unit") fun fetchAdUnit(@Body bean: EncryptDataRequestBean): Call<BaseBean<EncryptDataResponseBean>>
    /**
     * A POST with no body parameter, so the request carries nothing from the caller.
     */
    @POST("api/task/sign") fun submitDailySign(): Call<BaseBean<Any>>
    @GET("api/team/statistics") fun fetchStatistics(): Call<BaseBean<StatisticsResponseBean>>
    @POST("api/task/mission_type") fun submitMissionType(@Body bean: MissionTypeRequest): Call<BaseBean<Any>>
    @POST("api/gift/transfer") fun submitTransfer(@Body bean: TransferRequestBean): Call<BaseBean<TransferResponseBean>>
    /**
     * loginUser, loginWithWechat, refreshToken and registerUser all answer with
     * UserInfoResponseBean, so callers can handle the four results alike.
     */
    @POST("api/user/login") fun loginUser(@Body bean: UserLoginRequestBean): Call<BaseBean<UserInfoResponseBean>>
    @POST("api/user/verification") fun submitVerification(@Body bean: VerificationRequestBean): Call<BaseBean<Any>>
    @POST("api/user/wechat_login") fun loginWithWechat(@Body bean: WechatLoginRequest): Call<BaseBean<UserInfoResponseBean>>
    /**
     * The only endpoint that takes EncryptDataRequest3, and its payload type is Unit.
     */
    @POST("api/ad/impression") fun submitAdImpression(@Body bean: EncryptDataRequest3): Call<BaseBean<Unit>>
    @POST("api/question/answer") fun submitAnswer(@Body bean: EncryptDataRequestBean): Call<BaseBean<EncryptDataResponseBean>>
    /**
     * The withdraw endpoints (apply, coin amounts and past records) are each a POST with its own
     * request bean.
     */
    @POST("api/withdraw/apply") fun submitApply(@Body bean: ApplyRequestBean): Call<BaseBean<ApplyResponseBean>>
    @POST("api/assist/detail") fun fetchAssistRecordDetail(@Body bean: AssistRecordDetailRequestBean): Call<BaseBean<AssistRecordDetailResponseBean>>
    @POST("api/assist/records") fun fetchAssistRecording(@Body bean: AssistRecordingRequestBean): Call<BaseBean<AssistRecordingResponseBean>>
    @POST("api/withdraw/coins") fun fetchCoins(@Body bean: CoinsRequestBean): Call<BaseBean<CoinsResponseBean>>
    @GET("api/task/daily") fun fetchDailyTasks(): Call<BaseBean<DailyTaskResponseBean>>
    @POST("api/reward/verify") fun verifyReward(@Body bean: EncryptDataRequestBean): Call<BaseBean<EncryptDataResponseBean>>
    /**
     * Fetches the captcha image; its captKey and the typed answer then go into SmsCodeRequestBean
     * for sendSmsCode.
     */
    @GET("api/user/captcha") fun fetchImageCode(): Call<BaseBean<ImgCodeResponseBean>>
    @GET("api/question/list") fun fetchQuestionList(): Call<BaseBean<QuestionListResponseBean>>
    /**
     * The smsKey in the response is passed on to registerUser together with the SMS code the phone
     * received.
     */
    @POST("api/user/sms_code") fun sendSmsCode(@Body bean: SmsCodeRequestBean): Call<BaseBean<SmsCodeResponseBean>>
    @GET("api/user/init") fun fetchUserInit(): Call<BaseBean<UserInitResponseBean>>
    @GET("api/home/notices") fun fetchNotices(): Call<BaseBean<NoticeMessageResponseBean>>
    /**
     * Another POST without a body parameter, like submitDailySign.
     */
    @POST("api/home/pick") fun fetchPick(): Call<BaseBean<PickResponseBean>>
    @GET("api/app/privacy") fun fetchPrivacyPolicy(): Call<BaseBean<PrivacyResponseBean>>
    @GET("api/user/profile") fun fetchProfile(): Call<BaseBean<ProfileResponseBean>>
    @POST("api/withdraw/records") fun fetchRecords(@Body bean: RecordRequestBean): Call<BaseBean<RecordResponseBean>>
    @POST("api/user/refresh_token") fun refreshToken(@Body bean: RefreshTokenRequestBean): Call<BaseBean<UserInfoResponseBean>>
    @POST("api/user/register") fun registerUser(@Body bean: RegisterRequestBean): Call<BaseBean<UserInfoResponseBean>>
    /**
     * Ad errors are posted here as ReportRequestBean, and the payload comes back as Any.
     */
    @POST("api/ad/error_report") fun submitReport(@Body bean: ReportRequestBean): Call<BaseBean<Any>>
    @POST("api/reward/detail") fun fetchReward(@Body bean: RewardRequestBean): Call<BaseBean<RewardResponseBean>>
    @POST("api/reward/accept") fun acceptReward(@Body bean: EncryptDataRequestBean): Call<BaseBean<RewardAcceptResponseBean>>
    @POST("api/reward/power") fun fetchRewardPower(@Body bean: RewardPowerRequestBean): Call<BaseBean<RewardPowerResponseBean>>
    /**
     * Release information is fetched by a GET with no parameters.
     */
    @GET("api/app/release") fun fetchNewRelease(): Call<BaseBean<NewReleaseResponseBean>>
}
