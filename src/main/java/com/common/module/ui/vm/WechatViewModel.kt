/*
 * Binds a WeChat account by sending a code to Repository after a one-second pause. bindResult
 * carries a loading flag, and state moves from idle to success with the returned message. Nothing
 * in this class calls showLoading, while bindWechat clears the flag on both outcomes. A failure
 * leaves state unchanged.
 */
package com.common.module.ui.vm

import com.common.module.logic.bean.BindWechatRequest
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.repository.Repository

//微信绑定
class WechatViewModel: BaseViewModel() {
    //加载状态（true显示，false隐藏）
    val bindResult = MutableResult<Boolean>()

    //可观察的状态(StateFlow)
    private val stateFlow = MutableStateFlow<WechatState>(WechatState.WechatIdleState)
    /**
     * Read-only view, so only this class changes the state.
     */
    val state: StateFlow<WechatState> = stateFlow.asStateFlow()

    /**
     * 微信绑定
     */
    fun  bindWechat(code:String) {
        launchCoroutine {
            // Every bind takes at least 1000 ms before its request is sent.
            delay(1000L)
            val request = BindWechatRequest(code)
            Repository.bindWechat(request).onSuccess {
                hideLoading()
                // StateFlow skips equal values, so a second success with the same message does not
                // emit again.
                stateFlow.value = WechatState.BindWechatSuccess(it)
            }.onFailure {
                hideLoading()
                handleDefaultError ("WeChat",it)
            }
        }
    }

     fun hideLoading() {
        bindResult.setValue(false)
    }

     fun showLoading() {
        bindResult.setValue(true)
    }

    /**
     * 定义状态
     */
    sealed class WechatState {
        object WechatIdleState : WechatState() //单例对象，空闲状态
        data class BindWechatSuccess(val message: String,) :WechatState() //携带绑定成功的消息

    }
}
