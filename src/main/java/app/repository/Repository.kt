/*
 * Repository is a process-wide singleton that sits between ApiService network calls and local
 * storage in PreferenceStore, UserInfoSqliteHelper and DeviceInfo. Every suspend function wraps
 * its work in try/catch and returns a Result, so any Throwable, including a forced null from !!,
 * reaches the caller as a failure. Login-style calls persist the session through saveUserInfo and
 * then publish it on userInfoResult. Responses that carry balances or video progress are pushed to
 * LiveData through postProperty and postAchieve. Encrypted endpoints first check isTokenExpired
 * and refresh if needed, then encode the request. Two second-based timestamps space out ad loads.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.DeviceInfo
import app.storage.PreferenceStore
import app.storage.UserInfoDatabase
import app.storage.UserInfoSqliteHelper
import app.util.ContentDecryptor
import app.util.DebugLog
import app.util.RequestSigner
import app.util.StateError
import c.q.n.N
import com.common.module.logic.bean.Achieve
import com.common.module.logic.bean.AdLoadBean
import com.common.module.logic.bean.AdLoadType
import com.common.module.logic.bean.AdPlatform
import com.common.module.logic.bean.AdUnitRequestBean
import com.common.module.logic.bean.AdUnitResponseBean
import com.common.module.logic.bean.AdvCounting
import com.common.module.logic.bean.AnswerRequestBean
import com.common.module.logic.bean.AnswerResponseBean
import com.common.module.logic.bean.ApplyRequestBean
import com.common.module.logic.bean.ApplyResponseBean
import com.common.module.logic.bean.AssistRecordDetailRequestBean
import com.common.module.logic.bean.AssistRecordDetailResponseBean
import com.common.module.logic.bean.AssistRecordingRequestBean
import com.common.module.logic.bean.AssistRecordingResponseBean
import com.common.module.logic.bean.BindWechatRequest
import com.common.module.logic.bean.Coin
import com.common.module.logic.bean.CoinsRequestBean
import com.common.module.logic.bean.EncryptDataRequest3
import com.common.module.logic.bean.EncryptDataResponseBean
import com.common.module.logic.bean.GUserInfoId
import com.common.module.logic.bean.ImgCodeResponseBean
import com.common.module.logic.bean.MissionTypeRequest
import com.common.module.logic.bean.NewReleaseResponseBean
import com.common.module.logic.bean.NoticeMessageResponseBean
import com.common.module.logic.bean.PickResponseBean
import com.common.module.logic.bean.PrivacyResponseBean
import com.common.module.logic.bean.ProfileResponseBean
import com.common.module.logic.bean.Property
import com.common.module.logic.bean.QuestionListResponseBean
import com.common.module.logic.bean.Record
import com.common.module.logic.bean.RecordRequestBean
import com.common.module.logic.bean.RefreshTokenRequestBean
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.ReportRequestBean
import com.common.module.logic.bean.RewardAcceptRequestEncodeBean
import com.common.module.logic.bean.RewardAcceptResponseBean
import com.common.module.logic.bean.RewardPowerRequestBean
import com.common.module.logic.bean.RewardPowerResponseBean
import com.common.module.logic.bean.RewardRequestBean
import com.common.module.logic.bean.RewardResponseBean
import com.common.module.logic.bean.RewardVerifyRequestBean
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.SmsCodeResponseBean
import com.common.module.logic.bean.StatisticsResponseBean
import com.common.module.logic.bean.Task
import com.common.module.logic.bean.TransferRequestBean
import com.common.module.logic.bean.TransferResponseBean
import com.common.module.logic.bean.UserInfoResponseBean
import com.common.module.logic.bean.UserInitResponseBean
import com.common.module.logic.bean.UserLoginRequestBean
import com.common.module.logic.bean.VerificationRequestBean
import com.common.module.logic.bean.VideoInfo
import com.common.module.logic.bean.WechatLoginRequest
import com.common.module.logic.bean.aesDecode
import com.kunminx.architecture.domain.message.MutableResult
import crypto.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.ellazo.ApiException
import net.ellazo.ApiService

/**
 * 数据仓库类
 * 提供用户登录、数据更新、配置管理等核心功能
 */
object Repository {
    
    // 配置变更状态
    private var configChanged = false

    init {
        // Sets a JVM system property the first time the object is touched, so it is in place
        // before any other member of Repository runs.
        System.setProperty("quz.ac","oc95hi")
    }

    /**
     * 金币总数LiveData
     */
    private val goldTotal = MutableLiveData<String>()
    /**
     * This is a read-only view of the gold balance. postProperty feeds it and resetData clears it
     * to null, so observers must accept null.
     */
    val goldTotalData: LiveData<String> = goldTotal

    /**
     * 红包总数LiveData
     */
    private val redPacketTotal = MutableLiveData<String>()
    val redPacketTotalData: LiveData<String> = redPacketTotal

    /**
     * 能量总数LiveData
     */
    private val energyTotal = MutableLiveData<String>()
    val energyTotalData: LiveData<String> = energyTotal

    /**
     * 视频信息LiveData
     */
    private val videoInfo = MutableLiveData<VideoInfo?>()
    /**
     * Holds the current and target video counts built in postAchieve. It becomes null after
     * resetData.
     */
    val videoInfoData: LiveData<VideoInfo?> = videoInfo

    /**
     * 激励广告最后时间
     */
    private var lastRewardAdTime = 0L
    
    /**
     * 插屏广告最后时间
     */
    private var lastInsertAdTime = 0L

    /**
     * 用户信息结果
     */
    private val userInfoResult = MutableResult<UserInfoResponseBean>()
    /**
     * This shared result is set by refreshUserInfo, registerAccount, userLogin and wxAppLogin,
     * each after its saveUserInfo call. One observer therefore sees every fresh session.
     */
    fun getUserInfoResult() = userInfoResult

    /**
     * 获取缓存的用户ID
     */
    fun getCachedUserId(): String {
        // Returns the stored phone entry. saveUserName writes it as the masked number, a colon and
        // the encrypted number, so it is not a bare identifier.
        return PreferenceStore.getUserPhone()
    }

    /**
     * 更新用户数据
     */
    suspend fun initUserData() : Result<UserInitResponseBean>{
        return try {
            // A null body becomes a NullPointerException here. The catch returns it as a failure
            // before any LiveData is touched.
            val response = ApiService.fetchUserInit()!!
            // Balances are posted before video progress. Both use postValue, so this path may run
            // off the main thread.
            postProperty(response.property)
            postAchieve(response.achieve)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }

    }

    /**
     * 获取新版本信息
     */
    suspend fun getNewRelease(): Result<NewReleaseResponseBean> {
        return try {
            Result.success(ApiService.fetchNewRelease())
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 获取通知消息
     */
    suspend fun getNotice(): Result<NoticeMessageResponseBean> {
        return try {
            val response = ApiService.fetchNotices()!!
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 用户登出
     */
    fun logout() {
        PreferenceStore.enableLog()
        // Wipes the database row, the preferences and the in-memory token. The Result that
        // clearUserCache returns is not read here.
        clearUserCache()
    }

    /**
     * 用户转账
     */
    suspend fun performUserTransfer(alipay: String,amount :Float) : Result<TransferResponseBean>{
        return try {
            // The third field is 1 here and 2 in submitUserTransfer. Otherwise the two requests
            // are built the same way.
            val response = ApiService.submitTransfer(TransferRequestBean(alipay,amount,1))
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 拾取所有资源
     */
    suspend fun pick(): Result<PickResponseBean> {
        return try {
            val response = ApiService.fetchPick()!!
            // Only balances are refreshed from this response; video progress is left untouched.
            postProperty(response.property)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 获取隐私政策
     */
    suspend fun getPrivacy() : Result<PrivacyResponseBean>{

        return try {
            val response = ApiService.fetchPrivacyPolicy()
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }

    }

    /**
     * 获取个人主页信息
     */
    suspend fun getProfile() : Result<ProfileResponseBean>{

        return try {
            val response = ApiService.fetchProfile()!!
            postProperty(response.property)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }

    }

    /**
     * 获取交易记录
     */
    suspend fun getRecords(recordRequestBean: RecordRequestBean) : Result<List<Record>>{

        return try {
            val response = ApiService.fetchRecords(recordRequestBean)!!
            // Only the list is returned; the rest of the response is dropped.
            Result.success(response.list)
        }catch (e : Throwable){
            Result.failure(e)
        }

    }

    /**
     * 更新用户信息
     */
    suspend fun refreshUserInfo() : Result <Unit>{
        return try {
            // Sends the stored refresh token, which saveUserInfo wrote as the gateway refresh
            // token, not the access token.
            val token = getCachedToken()
            val response = ApiService.refreshToken(RefreshTokenRequestBean(token))!!
            // Saving comes before publishing, so an observer woken by userInfoResult can already
            // read the new token from storage.
            saveUserInfo(response)
            userInfoResult.setValue(response)
            Result.success(Unit)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 注册账户
     */
    suspend fun registerAccount(registerRequestBean: RegisterRequestBean) : Result <UserInfoResponseBean>{
        return try {
            val response = ApiService.registerUser(registerRequestBean)!!
            saveUserInfo(response)
            // replaceRange masks indices 3 to 6, so 13812345678 becomes 138****5678. A colon and
            // the encrypted phone are then appended, and getNickname keeps only the part before
            // the colon. A phone shorter than seven characters makes replaceRange throw after
            // saveUserInfo has already stored the session.
            saveUserName(registerRequestBean.phone.replaceRange(3,7,"****") + ":" + registerRequestBean.phone.encrypt())
            userInfoResult.setValue(response)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 举报
     */
    suspend fun report(reportRequestBean: ReportRequestBean) : Any {
        return try {
            val response = ApiService.submitReport(reportRequestBean)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 发送资源数据
     */
    fun postProperty(property: Property){
        // postValue hands each value to the main thread, so this can be called from any thread. If
        // several posts happen before delivery, observers see only the last one.
        goldTotal.postValue(property.goldTotal)
        redPacketTotal.postValue(property.redPacketTotal)
        energyTotal.postValue(property.energyTotal)
    }

    fun resetData() {
        // Posting null blanks every exposed value, so observers of all four LiveData must handle
        // null.
        goldTotal.postValue(null)
        redPacketTotal.postValue(null)
        energyTotal.postValue(null)
        videoInfo.postValue(null)
    }

    /**
     * 发送视频信息
     */
    fun postAchieve(achieve: Achieve){
        videoInfo.postValue(VideoInfo(achieve.currentAdv5Video,achieve.targetAdv5Video))
    }

    /**
     * 获取奖励
     */
    suspend fun reward(rewardRequestBean: RewardRequestBean) : Result<RewardResponseBean?>{
        return try {
            val response = ApiService.fetchReward(rewardRequestBean)
            // fetchReward may return null. In that case nothing is posted and the success carries
            // null.
            response?.let { postProperty(it.property) }
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 接受奖励
     */
    suspend fun rewardAccept(rewardAcceptRequestBean: RewardAcceptRequestEncodeBean) : Result<String>{
        return try {
            // Refreshes first when the token is within two hours of expiry. isTokenExpired throws
            // when no user is cached, and the catch turns that into a failure before anything is
            // sent.
            if (isTokenExpired()) refreshUserInfo()
            // Waits half a second after the optional refresh before sending the encoded request.
            delay(500)
            val baseBean = ApiService.acceptReward(rewardAcceptRequestBean.encode(rewardAcceptRequestBean))
            // The cast throws if data holds another type, and !! throws on null. Either way
            // balances are not posted and a failure is returned.
            val reward = baseBean.data!! as RewardAcceptResponseBean
            postProperty(reward.property)
            postAchieve(reward.achieve)
            // The success carries the server message, not the reward body.
            Result.success(baseBean.msg)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 获取奖励力量
     */
    suspend fun rewardPower( rewardPowerRequestBean: RewardPowerRequestBean) : Result<RewardPowerResponseBean>{
        return try {
            val response = ApiService.fetchRewardPower(rewardPowerRequestBean)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 奖励验证
     */
    suspend fun rewardVerify(rewardVerifyRequestBean: RewardVerifyRequestBean) : Result<EncryptDataResponseBean>{
        return try {
            if (isTokenExpired()) refreshUserInfo()
            delay(500)
            // Builds the signature from four request fields in this order. It is placed in a
            // data-class copy, so the caller's bean keeps its original sign.
            val sign = N.s(rewardVerifyRequestBean.ecpmAmount,
                rewardVerifyRequestBean.adn,
                rewardVerifyRequestBean.transId,
                rewardVerifyRequestBean.recordId)
            val copy = rewardVerifyRequestBean.copy(sign = sign)
            // The copy encodes itself, so the new sign is part of the payload that is sent.
            val response = ApiService.verifyReward(copy.encode(copy))
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 设置广告联盟
     */
    fun setAdnUnion(adnUnion: String){
        // fetchAdUnit calls this setter and setAppId and setAppKey together whenever the server
        // reports a different ad configuration.
        PreferenceStore.setAdPlatform(adnUnion)
    }

    /**
     * 设置应用ID
     */
    fun setAppId(appId: String){
        PreferenceStore.setAdPlatformId(appId)
    }

    /**
     * 设置应用密钥
     */
    fun setAppKey(appKey: String){
        PreferenceStore.setAdPlatformKey(appKey)
    }

    /**
     * 设置IMEI
     */
    fun persistImei(imei : String){
        PreferenceStore.setImei(imei)
    }

    /**
     * 设置OAID
     */
    fun persistOaid(oaid : String){
        PreferenceStore.setUserOaid(oaid)
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(userInfoResponseBean: UserInfoResponseBean){
        // The access token is held in memory and also written to SQLite and preferences. The
        // refresh token saved here is what getCachedToken later returns to refreshUserInfo.
        DeviceInfo.utValue = userInfoResponseBean.tokenInfo.token
        UserInfoSqliteHelper.saveUserInfo(userInfoResponseBean)
        PreferenceStore.setGatewayToken(userInfoResponseBean.tokenInfo.token)
        PreferenceStore.setUserIcon(userInfoResponseBean.userInfo.avatar)
        PreferenceStore.setGatewayRefreshToken(userInfoResponseBean.tokenInfo.refreshToken)
        PreferenceStore.setGatewayUserId(userInfoResponseBean.userInfo.userId)
        PreferenceStore.setUserCode(userInfoResponseBean.userInfo.userCode)
        DeviceInfo.setGatewayUserIdAndCode(userInfoResponseBean.userInfo.userId,userInfoResponseBean.userInfo.userCode)
    }

    /**
     * 判断广告配置是否改变
     */
    fun adConfigChanged(adnUnion : String, appId : String) : Boolean{
        DebugLog.debug("AdUnit","adConfigurationHasChange:  " +
                "adnUnion===$adnUnion,appId===$appId")

        // Returns true when either the platform or the app ID differs from the values held in
        // DeviceInfo. The app key takes no part in the comparison.
        return adnUnion != DeviceInfo.adPlatform || appId != DeviceInfo.adPlatformId
    }

    /**
     * 设置配置变更状态
     */
    fun setConfigChanged(configChanged : Boolean){
        // Only stores the flag for isConfigChanged to read back. Nothing else in this object sets
        // it.
        this.configChanged = configChanged
    }

    /**
     * 上报广告信息
     */
    suspend fun reportAdInfo(json : String,key: String) : Result<Unit>{
        return try {
            // 转换数据
            val encode = AdvCounting(json).toUrlEncodedJson() ?: throw NullPointerException("转换数据失败")
            // 数据签名
            val encrypt = RequestSigner.sign(key, encode)
            // 封装为提交加密数据格式
            val request = EncryptDataRequest3(encrypt.second,encryptId = encrypt.first)
            // Of the pair returned by sign, the first item is sent as encryptId and the second as
            // the data. A null from toUrlEncodedJson or a signing error ends in a failure before
            // this request is made.
            ApiService.submitAdImpression(request)
            Result.success(Unit)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    fun acceptUserAgreement() {
        // Records consent, which isUserAgreed reads back.
        PreferenceStore.acceptUserAgreement()
    }

    /**
     * 获取广告信息
     */
    suspend fun fetchAdUnit(adLoadType: AdLoadType,advertKey : String): Result<AdUnitResponseBean> {
        return try {
            if (isTokenExpired()) {
                refreshUserInfo()
            }

            // Seconds since the epoch truncated to Int, so 12345678 ms becomes 12345.
            val timeStamp = (System.currentTimeMillis() / 1000).toInt()
            val request = AdUnitRequestBean(adLoadType.adType, advertKey, timeStamp)
            
            val encryptDataResponse = ApiService.fetchAdUnit(request.encode(request))
            // A null response throws through !!. Otherwise the encrypted body is decoded into
            // AdUnitResponseBean.
            val responseBean = encryptDataResponse!!.aesDecode(AdUnitResponseBean::class.java)

            // A null adnUnion is compared as the Gromore platform. If the platform or app ID
            // differs, the new platform, ID and key are stored and StateError.Unavailable is
            // thrown. The caller then gets a failure for this load even though the new
            // configuration is saved.
            if (responseBean.adnUnion.let {
                    adConfigChanged(
                        it ?: AdPlatform.Gromore.platform,
                        responseBean.appId
                    )
                }) {
                setAdnUnion(responseBean.adnUnion ?: AdPlatform.Gromore.platform)
                setAppId(responseBean.appId)
                setAppKey(responseBean.appKey)
                throw StateError.Unavailable
            }
            
            Result.success(responseBean)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 保存用户名
     */
    fun saveUserName(userName : String){
        // Other code in this file calls this only with the masked-colon-encrypted form built in
        // registerAccount and userLogin.
        PreferenceStore.setUserPhone(userName)
    }

    /**
     * 记录插屏广告时间
     */
    fun recordInsertAdTime() {
        // Stored in seconds to match the arithmetic in getAdLoadState.
        lastInsertAdTime = System.currentTimeMillis() / 1000
    }

    /**
     * 登录
     */
    suspend fun signIn() : Result<Any?>{
        return try {
            // Whatever submitDailySign returns, including null, is wrapped as success.
            val emptyResult = ApiService.submitDailySign()
            Result.success(emptyResult)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 获取统计信息
     */
    suspend fun getStatistics() : Result<StatisticsResponseBean>{
        return try {
            val response = ApiService.fetchStatistics()!!
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 记录激励广告时间
     */
    fun recordRewardAdTime() {
        // Seconds again, compared against the 30-second gap in getAdLoadState for rewarded loads.
        lastRewardAdTime = System.currentTimeMillis() / 1000
    }

    /**
     * 获取应用信息
     */
    suspend fun apply(applyRequestBean: ApplyRequestBean): Result<ApplyResponseBean> {
        return try {
            val response = ApiService.submitApply(applyRequestBean)!!
            Result.success(response)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 提交用户转账
     */
    suspend fun submitUserTransfer(alipay: String,amount :Float) : Result<TransferResponseBean>{
        return try {
            // This is the same request as performUserTransfer except that the third field is 2.
            val response = ApiService.submitTransfer(TransferRequestBean(alipay,amount,2))
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 辅助回调
     */
    suspend fun assistCallback(assistRecordDetailRequestBean: AssistRecordDetailRequestBean) : Result<AssistRecordDetailResponseBean>{
        return try {
            val response = ApiService.fetchAssistRecordDetail(assistRecordDetailRequestBean)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 选择任务
     */
    suspend fun taskSelect(missionTypeRequest: MissionTypeRequest): Result<Any?> {
        return try {
            val response = ApiService.submitMissionType(missionTypeRequest)
            Result.success(response)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 辅助记录
     */
    suspend fun assistRecording(assistRecordingRequestBean: AssistRecordingRequestBean) : Result<AssistRecordingResponseBean>{
        return try {
            val response = ApiService.fetchAssistRecording(assistRecordingRequestBean)
            Result.success(response)
        }catch (e : Throwable){
            Result.failure(e)
        }
    }

    /**
     * 判断用户Token是否过期
     * 过期逻辑为： 距离过期时间小于7200秒
     */
    fun isTokenExpired() : Boolean{
        // A missing cached user throws LoginApiException. Every caller here runs this inside try,
        // so it comes back as a failure.
        val userInfoResponseBean = getCachedUserInfo() ?: throw ApiException.LoginApiException("无法获取用户数据")
        val nowTime = System.currentTimeMillis() / 1000
        val exp = userInfoResponseBean.tokenInfo.exp
        // exp is read as seconds and the token counts as expired two hours early. With exp 10000,
        // a nowTime of 2800 gives false and 2801 gives true.
        return nowTime > exp.toLong() - 7200
    }

    suspend fun bindWechat(request: BindWechatRequest): Result<String> {
        return try {
            val baseResponse = ApiService.bindWechat(request)
            // Only the response message is returned; any data in the response is ignored.
            Result.success(baseResponse.msg)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 用户登录
     */
    suspend fun userLogin(userLoginRequestBean: UserLoginRequestBean): Result<Unit> {
        return try {
            val response = ApiService.loginUser(userLoginRequestBean)!!
            saveUserInfo(response)
            // Uses the same masking and colon format as registerAccount.
            saveUserName(userLoginRequestBean.phone.replaceRange(3,7,"****") + ":" + userLoginRequestBean.phone.encrypt())
            userInfoResult.setValue(response)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取广告加载状态
     */
    fun getAdLoadState(isReward: Boolean): AdLoadBean {
        var canLoad = true
        return if (isReward) {
            // Here i is the number of seconds since the last recorded ad, and the second value is
            // the seconds still to wait. With the last ad at 100 and now 110, i is 10, canLoad is
            // false and the wait is 20. At 145 canLoad is true and the value is -15. With no ad
            // recorded the time is 0, so loading is allowed.
            val i = System.currentTimeMillis() / 1000 - lastRewardAdTime
            if (i <= 30) canLoad = false
            AdLoadBean(canLoad, 30 - i)
        } else {
            // The interstitial branch uses the same 30-second rule with its own timestamp, so the
            // two ad kinds do not block each other.
            val i = System.currentTimeMillis() / 1000 - lastInsertAdTime
            if (i <= 30) canLoad = false
            AdLoadBean(canLoad, 30 - i)
        }
    }

    /**
     * 提交验证
     */
    suspend fun verification(verificationRequestBean: VerificationRequestBean): Result<Any?> {
        return try {
            val emptyResult = ApiService.submitVerification(verificationRequestBean)
            Result.success(emptyResult)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取金币
     */
    suspend fun getCoins(coinsRequestBean: CoinsRequestBean): Result<ArrayList<Coin>> {
        return try {
            val response = ApiService.fetchCoins(coinsRequestBean)!!
            Result.success(response.list)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 微信应用登录
     */
    suspend fun wxAppLogin(wechatLoginRequest: WechatLoginRequest): Result<Unit> {
        return try {
            // Unlike userLogin, this path makes no saveUserName call, so the stored phone entry is
            // left as it was.
            val response = ApiService.loginWithWechat(wechatLoginRequest)!!
            saveUserInfo(response)
            userInfoResult.setValue(response)
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取每日任务
     */
    suspend fun getDailyTask(): Result<List<Task>> {
        return try {
            val response = ApiService.fetchDailyTasks()!!
            Result.success(response.taskList)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 清空缓存的用户信息
     */
    fun clearUserCache(): Result<Unit> {
        return try {
            // Clears in this order: database, preferences, then the memory token. An exception in
            // an earlier step skips the later ones and is returned as a failure.
            UserInfoSqliteHelper.clearUserInfo()
            PreferenceStore.clearUserData()
            DeviceInfo.utValue = ""
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取答案
     */
    suspend fun getAnswer(answerRequestBean: AnswerRequestBean): Result<AnswerResponseBean> {
        return try {
            // Does the same optional refresh as the other encrypted calls but without the
            // half-second pause.
            if (isTokenExpired()) refreshUserInfo()
            val requestBean = answerRequestBean.encode(answerRequestBean)
            val encryptDataResponseBean = ApiService.submitAnswer(requestBean)
            // A null response throws here. Otherwise the body is decrypted into
            // AnswerResponseBean.
            Result.success(encryptDataResponseBean!!.aesDecode(AnswerResponseBean::class.java))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取缓存的用户信息
     */
    fun getCachedUserInfo() : UserInfoResponseBean? {
        // The nullable result feeds isTokenExpired, which raises LoginApiException when it is
        // null.
        return UserInfoSqliteHelper.loadUserInfo()
    }

    /**
     * 获取图片验证码
     */
    suspend fun getImgCode(): Result<ImgCodeResponseBean> {
        return try {
            val response = ApiService.fetchImageCode()!!
            Result.success(response)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取问答列表
     */
    suspend fun getQuestionList(): Result<QuestionListResponseBean> {
        return try {
            val response = ApiService.fetchQuestionList()!!
            Result.success(response)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取用于刷新用户信息请求的Token
     */
    fun getCachedToken(): String{
        // refreshUserInfo calls this, so it returns the refresh token rather than the access
        // token.
        return PreferenceStore.getGatewayRefreshToken()
    }

    /**
     * 获取配置变更状态
     */
    fun isConfigChanged() : Boolean{
        return configChanged
    }

    /**
     * 获取设置基础数据
     * 从本地数据获取IMEI和OAID
     */
    suspend fun getSettingBaseData(): Result<Unit> {
        return try {
            // The database read and decryption run on the IO dispatcher. withContext returns only
            // when they finish, so a success means DeviceInfo is already updated.
            withContext(Dispatchers.IO){
                // The lookup runs only while DeviceInfo.oaid equals "0". After an Oaid record is
                // applied, later calls skip it unless the decrypted value is that same string.
                if (DeviceInfo.oaid == "0"){
                    // A device without the legacy table fails here; the caller ignores the
                    // result.
                    UserInfoDatabase.getUserList()?.forEach {
                        // Records whose id matches neither Imei nor Oaid are ignored. If an id
                        // repeats, the last matching record wins.
                        when (it.id) {
                            GUserInfoId.Imei.id -> {
                                // Each value is decrypted before use and then written both to
                                // DeviceInfo and to preferences.
                                val imei = ContentDecryptor.decryptContent(it.value)
                                DeviceInfo.imei = imei
                                persistImei(imei)
                            }
                            GUserInfoId.Oaid.id -> {
                                val oaid = ContentDecryptor.decryptContent(it.value)
                                DeviceInfo.oaid = oaid
                                persistOaid(oaid)
                            }
                        }
                    }
                }
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取短信验证码
     */
    suspend fun getSmsCode(request: SmsCodeRequestBean): Result<SmsCodeResponseBean> {
        return try {
            // A null body is turned into a failure by !!.
            Result.success(ApiService.sendSmsCode(request)!!)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 获取当前登录的昵称(手机号)
     */
    fun getNickname(): String {
        // Returns the text before the first colon, which is the masked phone written by
        // saveUserName. If there is no colon, the whole string is returned.
        return PreferenceStore.getUserPhone().substringBefore(":")
    }

    /**
     * 判断用户是否同意用户协议
     */
    fun isUserAgreed(): Boolean {
        // Reads the flag that acceptUserAgreement sets.
        return PreferenceStore.isUserAgreed
    }

}
