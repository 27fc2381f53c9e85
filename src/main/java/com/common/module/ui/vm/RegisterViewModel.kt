/*
 * Drives a phone registration in three steps that must run in order. loadImgCode fetches an image
 * captcha, sendSmsCode sends its captKey with the typed captcha to request an SMS code, and
 * registerAccount sends the smsKey from that response with the form fields. Each step reads the
 * LiveData set by the previous one and does nothing while that value is still null.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.ImgCodeResponseBean
import com.common.module.logic.bean.RegisterRequestBean
import com.common.module.logic.bean.SmsCodeRequestBean
import com.common.module.logic.bean.SmsCodeResponseBean
import kotlinx.coroutines.launch
import net.ellazo.ApiException

class RegisterViewModel : BaseViewModel() {
    val imgCode = MutableLiveData<ImgCodeResponseBean>()
    val imgCodeLoaded = MutableLiveData(false)
    val smsCode = MutableLiveData<SmsCodeResponseBean>()

    fun loadImgCode() {
        viewModelScope.launch {
            Repository.getImgCode()
                .onSuccess {
                    imgCode.value = it
                    // imgCodeLoaded tracks only the latest request, so it turns false on a failed
                    // reload while imgCode keeps its old value.
                    imgCodeLoaded.value = true
                }
                .onFailure { e ->
                    imgCodeLoaded.value = false
                    handleDefaultError("imgCode", e)
                }
        }

    }

    fun sendSmsCode(phoneNum: String, imgCode: String) {
        // The parameter imgCode is the typed text and shadows the property, hence this.imgCode for
        // the loaded captcha.
        val code = this.imgCode.value ?: return

        val requestBean = SmsCodeRequestBean(phoneNum, code.captKey, imgCode)

        viewModelScope.launch {
            Repository.getSmsCode(requestBean)
                .onSuccess { smsCode.value = it }
                .onFailure {
                    e ->
                    if (e is ApiException.UnknownApiException) {
                        loadImgCode()
                    }
                    handleDefaultError("register", e)
                }
        }
    }

    fun registerAccount(phoneNum: String, password: String, verificationCode: String, inviteCode: String, imgCode: String?) {
        viewModelScope.launch {

            val smsCodeResponseBean = smsCode.value ?: return@launch

            Repository.registerAccount(RegisterRequestBean(phoneNum, password, smsCodeResponseBean.smsKey, 
                verificationCode, inviteCode, imgCode))
                .onFailure {
                    e -> handleDefaultError("register", e)
                }
        }
    }
}
