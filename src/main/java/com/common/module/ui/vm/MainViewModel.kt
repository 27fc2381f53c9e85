/*
 * Drives a question-answering screen. It loads user and question data, submits answers, tracks an
 * energy count and requests rewards, all through Repository calls launched in viewModelScope. Each
 * network method follows the same pattern: on success it posts the value to a LiveData or
 * MutableResult that observers read, and on failure it passes the exception to handleDefaultError
 * with a tag. getCurrentQuestion reads the questions list at currentQuestionIndex, and getAnswer
 * submits the answer for that question. singleRewardPower records pendingRewardType before its
 * request, so getPendingRewardType can return it later.
 */
package com.common.module.ui.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import app.util.DebugLog
import com.common.module.logic.bean.AnswerRequestBean
import com.common.module.logic.bean.AnswerResponseBean
import com.common.module.logic.bean.NoticeMessageResponseBean
import com.common.module.logic.bean.PickResponseBean
import com.common.module.logic.bean.QuestionListResponseBean
import com.common.module.logic.bean.RewardPowerRequestBean
import com.common.module.logic.bean.RewardPowerResponseBean
import com.common.module.logic.bean.RewardType
import com.common.module.logic.bean.UserInitResponseBean
import com.common.module.logic.bean.VideoInfo
import com.kunminx.architecture.domain.message.MutableResult
import com.sdgl.wdxy.R
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ellazo.ApiException

class MainViewModel:BaseViewModel() {


    /**
     * The setter logs every change but does not bound the index, so a value past the end of the
     * list is left to getCurrentQuestion.
     */
    var currentQuestionIndex :Int = 0
        set(value) {
            field = value
            DebugLog.debug("question", "当前答题数==== currentQuestionIndex $value")
        }
    /**
     * Only getCurrentQuestion sets this to true, when the index passes the list, and nothing in
     * this class sets it back to false.
     */
    var reachedEnd :Boolean = false
        private set
    /**
     * Written when singleRewardPower starts and before its request finishes, so it holds the last
     * requested type even if that request fails.
     */
    private var pendingRewardType: RewardType? = null //待激活的奖励类型

    /**
     * Starts with no value (null); isEnergyEmpty treats null as 0, and consumeEnergy leaves it
     * null.
     */
    val energy = MutableLiveData<Int> ()
    val bannerText :LiveData<String> = Repository.goldTotalData
    val ruleText  :LiveData<String> = Repository.redPacketTotalData
    //视频链接
    val videoInfo :LiveData<VideoInfo?> = Repository.videoInfoData

    //用户信息
    val userInit = MutableLiveData<UserInitResponseBean>()
    //问题结果bean
    val questionResult = MutableLiveData<QuestionListResponseBean>()
    //问题bean集合
    val questions = arrayListOf<QuestionListResponseBean.Questions>()

    val notice = MutableResult<NoticeMessageResponseBean>()

    val answer = MutableResult<AnswerResponseBean>()

    val pickResult = MutableLiveData<PickResponseBean>()

    //单个奖励接口
    val singleRewardPower= MutableResult<RewardPowerResponseBean>()
    //总得奖励接口
    val allRewardPower= MutableResult<RewardPowerResponseBean>()

    //获取用户和问题信息
     fun getUserAndQuestions() {
        viewModelScope.launch {
            DebugLog.debug("TAG", "getUserAndQuestionsData: 获取首页数据")
            // Both requests start concurrently; awaiting them in turn still waits for both before
            // either result is used.
            val userInitDeferred = async { Repository.initUserData() }
            val questionResultDeferred = async { Repository.getQuestionList() }
            val userInitResult: Result<UserInitResponseBean> = userInitDeferred.await()
            val questionResult: Result<QuestionListResponseBean> = questionResultDeferred.await()
            when {
                userInitResult.isSuccess && questionResult.isSuccess -> {
                    userInitResult.getOrNull()?.let {
                        userInit.value = it
                    }
                    questionResult.getOrNull()?.let {
                        this@MainViewModel.questionResult.value = it
                    }
                }

                else -> {
                    // If both requests failed, the user-init exception is reported, with a generic
                    // exception as the fallback when neither Result carries one.
                    handleDefaultError(
                        "userAndQuestions",
                        userInitResult.exceptionOrNull()
                            ?: questionResult.exceptionOrNull()
                            ?: IllegalStateException("获取数据出错"),
                        messageRes = R.string.toast_main_data_fail
                    )
                    //请求失败后延迟5秒重新请求
                    delay(5000)
                    // Retries by recursion: each failure launches a new coroutine after 5 seconds,
                    // with no limit on attempts, until both requests succeed or viewModelScope is
                    // cancelled.
                    getUserAndQuestions()
                }
            }
        }
    }

    //重置仓库本地内存数据
    fun setDataToInit() {
        Repository.resetData()
    }

    fun allRewardPower() {
        viewModelScope.launch {
            // "all" asks for the total reward, where singleRewardPower sends a single RewardType.
            val result = Repository.rewardPower(RewardPowerRequestBean("all"))
            if (result.isSuccess) {
                val value = result.getOrThrow()
                this@MainViewModel.allRewardPower.value = value
            }
            result.exceptionOrNull()?.let {
                handleDefaultError("allRewardPower", it)
            }
        }
    }

    fun pick() {
        viewModelScope.launch {
            val result = Repository.pick()
            if (result.isSuccess) {
                val value = result.getOrThrow()
                // Energy is updated before pickResult is posted, so observers of pickResult
                // already see the new energy.
                setEnergy(value.pickNumber)
                pickResult.value = value
            }
            result.exceptionOrNull()?.let {
                handleDefaultError("energy", it)
            }
        }
    }

    fun resetEnergy() {
        energy.value = 0
    }

    fun setEnergy(number: Int) {
        energy.value =number
        DebugLog.debug("energy", "当前能量为${energy.value}")
    }

    //减少能量
    fun consumeEnergy() {
        // Has no floor, so calling this at 0 gives -1; isEnergyEmpty still reports empty for any
        // value at or below 0.
        energy.value = energy.value?.minus(1)
    }

    //能量为空
    fun isEnergyEmpty(): Boolean {
        val userEnergyEmpty = (energy.value ?: 0) <= 0
        DebugLog.debug("energy", "userEnergyEmpty: $userEnergyEmpty")
        return (energy.value ?: 0) <= 0
    }

    //获取问题
    fun getCurrentQuestion(): QuestionListResponseBean.Questions? {

        return if (questions.isNotEmpty()) {
            when {
                // For example, with 10 questions, index 9 returns the last question, and index 10
                // marks the end and also returns questions[9].
                questions.size > currentQuestionIndex -> questions[currentQuestionIndex]
                else -> {
                    //一轮答题结束
                    reachedEnd = true
                    questions[questions.size - 1]
                }
            }
        } else null
    }

    //提交答案
    fun getAnswer(item: String) {
        viewModelScope.launch {
            // With no questions loaded, the coroutine ends without sending anything or reporting
            // an error.
            val question = getCurrentQuestion() ?: return@launch
            // Whole seconds, for example 1234567 ms becomes "1234".
            val time = System.currentTimeMillis() / 1000
            val request = AnswerRequestBean(question.id, item, time.toString())
            DebugLog.debug("question", "发送答案:  $request")
            val result = Repository.getAnswer(request)
            if (result.isSuccess) {
                val value = result.getOrThrow()
                answer.value = value
            }
            result.exceptionOrNull()?.let {
                //主要是为了处理 能量消耗完的问题
                if (it is ApiException.EnergyApiException) {
                    // Energy is zeroed before the shared error handling, so isEnergyEmpty reports
                    // true afterwards.
                    resetEnergy()
                }
                handleDefaultError("answer", it)
            }
        }
    }

    fun getNotice() {
        viewModelScope.launch {
            val result = Repository.getNotice()
            if (result.isSuccess) {
                val value = result.getOrThrow()
                notice.value = value
            }
            result.exceptionOrNull()?.let {
                handleDefaultError("notice", it)
            }
        }
    }

    //待激活的奖励类型
    fun singleRewardPower(boxType: RewardType) {
        viewModelScope.launch {
            pendingRewardType = boxType
            // A null type is sent as an empty string.
            val result = Repository.rewardPower(RewardPowerRequestBean(boxType.type?:""))
            if (result.isSuccess) {
                val value = result.getOrThrow()
                singleRewardPower.value = value
            }
            result.exceptionOrNull()?.let {
                handleDefaultError("singleRewardPower", it)
            }
        }
    }

    fun getPendingRewardType(): Result<RewardType> {
        return try {
            // When no reward type has been requested yet, the NullPointerException from !! is
            // caught and returned as a failed Result instead of being thrown.
            val value=pendingRewardType!!
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
