/*
 * Logs in with a WeChat auth code plus an invite code, and exposes a loading flag and a login
 * state flow. wechatLogin sets loading, waits one second, then calls Repository.wxAppLogin. Both
 * outcomes clear loading; success moves the state to LoginStateSuccess, and failure goes to
 * handleDefaultError.
 */
package com.common.module.ui.vm

import app.repository.Repository
import com.common.module.logic.bean.WechatLoginRequest
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 登录界面 ViewModel
 */
class InviteCodeViewModel : BaseViewModel() {
    sealed class LoginState {
        object LoginStateIdle : LoginState()
        object LoginStateSuccess : LoginState()
    }

    val loading = MutableResult<Boolean>()

    private val mutableLoginState: MutableStateFlow<LoginState> =
        MutableStateFlow(LoginState.LoginStateIdle)
    /**
     * StateFlow keeps the latest value, so a collector that starts after login still sees
     * LoginStateSuccess; nothing in this class sets it back to Idle.
     */
    val loginState: StateFlow<LoginState> = mutableLoginState.asStateFlow()

    fun wechatLogin(authCode: String, inviteCode: String) {
        launchCoroutine {
            loading.setValue(true)
            delay(1000)

            WechatLoginRequest(authCode, inviteCode).let {
                Repository.wxAppLogin(it)
                    .onSuccess {
                        loading.setValue(false)
                        mutableLoginState.value = LoginState.LoginStateSuccess
                    }
                    .onFailure {
                        loading.setValue(false)
                        handleDefaultError("login", it)
                    }
            }
        }
    }
}
