/*
 * Drives the login screen: it fetches an image captcha, logs in by phone and password with that
 * captcha, and logs in with a stored authorization code. Progress goes out through loading, and
 * one-off outcomes go out through the shared event flow. At construction, the cached user id is
 * read into a phone and its md5. Phone login needs a successful fetchImgCode first, because it
 * does nothing while imgCode is null. setAuthCode must run before wechatLogin. An invite failure
 * sets needInviteCode, and after that wechatLogin emits InviteCode without calling the repository.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.ImgCodeResponseBean
import com.common.module.logic.bean.UserLoginRequestBean
import com.common.module.logic.bean.WechatLoginRequest
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import net.ellazo.ApiException

class LoginViewModel : BaseViewModel() {
    /** 加载状态 */
    val loading = MutableResult<Boolean>()

    /** 图形验证码 */
    val imgCode = MutableLiveData<ImgCodeResponseBean>()
    /** 图形验证码加载状态 */
    val imgCodeLoading = MutableLiveData(false)

    /** 事件流 */
    private val events = MutableSharedFlow<LoginEvent>()
    /** 对外暴露的事件流 */
    val sharedEvents = events.asSharedFlow()

    /** 是否需要邀请码再登录 */
    private var needInviteCode = false
    /** 缓存手机号 */
    private var savedPhone: String? = null
    /** 缓存手机号 md5 */
    private var savedPhoneMd5: String? = null

    init {
        Repository.getCachedUserId().let {
            if (it.isNotEmpty()) {
                // The cached id is expected as "phone:md5", so index 0 is the phone and index 1 is
                // its md5.
                it.split(":").let {
                    savedPhone = it[0]
                    savedPhoneMd5 = it[1]
                }
            }
        }
    }

    /** 微信认证码 */
    private var authCode = MutableLiveData<String>()

    /**
     * The code is set to an empty string rather than null, so a later wechatLogin still enters its
     * block and sends that empty code.
     */
    private fun clearAuthCode() {
        authCode.value = ""
    }

    /**
     * 获取图形验证码
     */
    fun fetchImgCode() {
        viewModelScope.launch {
            Repository.getImgCode()
                .also {
                    // On success the captcha bean is stored and imgCodeLoading becomes true. Any
                    // failure sets it to false and goes to the shared error handler.
                    if (it.isSuccess) {
                        imgCode.value = it.getOrThrow()
                        imgCodeLoading.value = true
                    }
                }
                .exceptionOrNull()?.let {
                    imgCodeLoading.value = false
                    handleDefaultError("imgCode", it)
                }
        }
    }

    fun getSavedPhone(): String {
        return savedPhone ?: ""
    }

    fun clearSavedLogin() {
        Repository.logout()
    }

    /**
     * 校验手机号的md5是否与缓存的手机号md5一致，没有缓存手机号时直接通过
     * @param phoneMd5 手机号md5
     * @return 是否通过校验
     */
    fun checkPhoneMd5(phoneMd5: String): Boolean {
        // With no cached phone, any md5 passes. With one cached, only an exact string match with
        // the cached md5 passes.
        if (savedPhone.isNullOrEmpty()) {
            return true
        }
        return phoneMd5 == savedPhoneMd5
    }

    /**
     * 设置认证码
     */
    fun setAuthCode(authCode: String) {
        this.authCode.value = authCode
    }

    /**
     * 用户登录
     */
    fun userLogin(phone: String, password: String, captCode: String) {
        viewModelScope.launch {
            imgCode.value?.let { imgCode ->
                Repository.userLogin(
                    UserLoginRequestBean(
                        phone,
                        password,
                        imgCode.captKey,
                        captCode,
                        null
                    )
                )
                    .exceptionOrNull()?.let {
                        // Only an UnknownApiException also requests a new captcha before the
                        // default error handling. Other failures keep the current captcha.
                        if (it is ApiException.UnknownApiException) {
                            fetchImgCode()
                        }
                        handleDefaultError("login", it)
                    }
            }
        }
    }

    /**
     * 微信登录
     */
    fun wechatLogin() {
        loading.value = true

        viewModelScope.launch {
            authCode.value?.let { code ->
                if (needInviteCode) {
                    // The 500 ms pause before clearing loading applies only on this short path,
                    // which skips the repository entirely.
                    events.emit(LoginEvent.InviteCode("请输入邀请码", code))
                    delay(500)
                    loading.value = false
                    return@launch
                }

                val request = WechatLoginRequest(code, "")
                // Every real WeChat request waits one second before it is sent.
                delay(1000)
                val result = Repository.wxAppLogin(request)
                // loading is cleared before the result is inspected, so it ends false on both
                // success and failure.
                loading.value = false

                result.exceptionOrNull()?.let { exception ->
                    when (exception) {
                        is ApiException.InviteApiException -> {
                            // This flag is never reset in this class, so every later wechatLogin
                            // takes the invite branch above.
                            needInviteCode = true
                            events.emit(LoginEvent.InviteCode(exception.getErrorMessage(), code))
                        }
                        is ApiException.UnknownApiException -> {
                            clearAuthCode()
                        }
                        is ApiException.NotRegisteredApiException -> {
                            events.emit(LoginEvent.NotRegister(code))
                        }

                        else -> {}
                    }
                    // This runs after each branch, including else, so every failure also reaches
                    // the default handler.
                    handleDefaultError("login", exception)
                }
            }
        }
    }

    /**
     * Both events carry the WeChat code, so the screen can continue the flow with it.
     */
    sealed class LoginEvent {
        data class InviteCode(val msg: String, val authCode: String) : LoginEvent()
        data class NotRegister(val wechatCode: String) : LoginEvent()
    }
}
