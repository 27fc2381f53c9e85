/*
 * Base view model that publishes one-off UI events through a shared result and turns thrown errors
 * into those events. Subclasses run repository calls in viewModelScope and pass failures to
 * handleDefaultError. That method drops a repeat of the last error seen within two seconds, then
 * picks by exception type: a message, a login or verification redirect, a token refresh, an
 * ad-config notice, or a network toast. showToast does not show a toast itself; it sets a success
 * or error message event on the same state stream.
 */
package com.common.module.ui.vm

import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import net.ellazo.ApiException.LoginApiException
import net.ellazo.ApiException.RefreshTokenException
import net.ellazo.ApiException.VerificationException
import net.ellazo.ApiException.UnknownApiException
import app.device.DeviceInfo
import event.AdConfigChanged
import event.LoginRedirect
import message.MessageResolver
import event.UiEvent
import event.VerificationRequired
import app.repository.Repository
import app.util.CrashReporter
import app.util.DebugLog.debug
import app.util.StateError
import com.kunminx.architecture.domain.message.MutableResult
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.net.ssl.SSLException

open class BaseViewModel : ViewModel() {

    /**
     * Simple name of the runtime subclass, used as the log tag; it is null for anonymous classes.
     */
    val tag: String? = this::class.simpleName

    val uiStateResult = MutableResult<UiEvent>()
    /**
     * Read-only view of the same object, so observers cannot push events themselves.
     */
    val uiState: LiveData<UiEvent> = uiStateResult


    /**
     * setValue needs the main thread; viewModelScope coroutines run on the main dispatcher, so
     * calls from them meet that.
     */
    fun setState(event: UiEvent) {
        uiStateResult.setValue(event)
    }

    open fun handleDefaultError(logContext: String, e: Throwable, @StringRes messageRes: Int? = null) { // 默认处理异常
        val nowTime = System.currentTimeMillis()
        // The last time and error are kept on DeviceInfo rather than on this instance. Example: an
        // error at t=1000 and the same error again at t=2500 gives 1500 < 2000, so the second is
        // skipped; at t=3100 it is handled.
        if (nowTime - DeviceInfo.timestamp < 2000 && e == DeviceInfo.error) {
            debug(tag, "handleDefaultError: 时间小于2秒，并且和最后一次异常相同本次跳过发送事件 ")
            return
        }
        DeviceInfo.timestamp = nowTime
        DeviceInfo.error = e
        when (e) {
            is UnknownApiException -> {
                debug(tag, "handleDefaultError: Unknown" + e.getErrorMessage())
                setState(MessageResolver.error(e.getErrorMessage()))
            }

            is LoginApiException -> {
                debug(tag, "handleDefaultError: login")
                setState(MessageResolver.error(e.detail))
                viewModelScope.launch {
                    // The redirect is set from a coroutine after a 1 ms delay, so it is delivered
                    // after the message event set just above.
                    delay(1)
                    setState(LoginRedirect)
                }
            }
            is RefreshTokenException -> {
                debug("BaseViewModel", "handleDefaultError: RefreshToken")
                viewModelScope.launch {
                    val mode = Repository.refreshUserInfo()
                    val success = mode.isSuccess
                    // On success the user is told to retry the request; the original call is not
                    // repeated here.
                    if (success) {
                        showToast(R.string.toast_request_fail_retry)
                    }
                    val fail = mode.exceptionOrNull() !=null
                    // A failed refresh shows a failure message, then sends the user to login.
                    if (fail){
                        showToast(R.string.toast_request_fail)
                        delay(1)
                        setState(LoginRedirect)
                    }
                }
            }
            is StateError.Unavailable -> {
                debug(tag, "handleDefaultError: 广告配置发生变化")
                viewModelScope.launch {
                    delay(1)
                    setState(AdConfigChanged)
                }
            }
            //这里是人机验证
            is VerificationException-> {
                debug(tag, "handleDefaultError: Verifivation")
                showToast(R.string.toast_account_verification)
                viewModelScope.launch {
                    delay(1)
                    setState(VerificationRequired)
                }
            }

            else -> {
                when (e) {
                    is ConnectException,
                    is SocketException,
                    is SSLException,
                    is CertificateException,
                    is CertPathValidatorException -> {
                        showToast(R.string.toast_request_fail)
                    }

                    is UnknownHostException -> {
                        showToast(R.string.toast_request_fail_dns)
                    }

                    is SocketTimeoutException -> {
                        showToast(R.string.toast_request_fail_timeout)
                    }

                    else -> {
                        // Errors whose message contains "canceled" return quietly, with no crash
                        // report and no message.
                        if (e.message?.contains("canceled") == true) return
                        CrashReporter.reportException(e)
                        // With no messageRes the error is only reported and the user sees nothing.
                        messageRes?.let { showToast(it) }

                    }
                }
            }
        }
    }

    /**
     * The block runs in the receiver view model's scope, so it is cancelled when that view model
     * is cleared.
     */
    fun ViewModel.launchCoroutine(
        block: suspend CoroutineScope.() -> Unit
    ) {
        viewModelScope.launch(block = block)
    }

    @MainThread
    fun showToast(@StringRes messageRes: Int, boolean: Boolean = false) {
        val message = MApplication.application.getString(messageRes)
        // A true flag sends the text as a success message; otherwise it goes out as an error
        // message.
        if (boolean) {
            setState(MessageResolver.success(message))
        } else {
            setState(MessageResolver.error(message))
        }
    }
}
