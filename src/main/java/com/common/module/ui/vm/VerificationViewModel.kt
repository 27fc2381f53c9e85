/*
 * Runs an image-captcha check. getImgCode loads a captcha and sets imgCodeLoading to match the
 * outcome. verification then sends that captcha's captKey with the user's text. A success sets
 * verificationResult to true. An UnknownApiException triggers a new captcha load before the error
 * goes to handleDefaultError.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import net.ellazo.ApiException
import com.common.module.logic.bean.ImgCodeResponseBean
import com.common.module.logic.bean.VerificationRequestBean
import kotlinx.coroutines.launch
import app.repository.Repository

/**
 *@desc 图片验证码校验viewmodel
 */
class VerificationViewModel : BaseViewModel() {

    val imgCodeLiveData = MutableLiveData<ImgCodeResponseBean>()
    /** 标记图片数据是否加载成功（true=成功，false=失败） */
    val imgCodeLoading = MutableLiveData(false)
    /**
     * Only ever set to true, so observers see no value when a check fails.
     */
    val verificationResult = MutableLiveData<Boolean>()

    fun getImgCode() {
        viewModelScope.launch {
            Repository.getImgCode()
                .onSuccess {
                    imgCodeLiveData.value = it
                    imgCodeLoading.value = true
                }.onFailure {
                    imgCodeLoading.value = false
                    handleDefaultError("imgCode", it)
                }
        }
    }

    fun verification(imgCode: String) {
        viewModelScope.launch {

            // Without a loaded captcha or captKey, the coroutine returns and sends nothing.
            val verificationRequestBean = VerificationRequestBean(
                imgCodeLiveData.value?.captKey ?: return@launch,
                imgCode
            )

            Repository.verification(verificationRequestBean)
                .onSuccess {
                    verificationResult.value = true
                }.onFailure {
                    // Only this exception type reloads the captcha, and other failures keep the
                    // current imgCodeLiveData.
                    if (it is ApiException.UnknownApiException) {
                        getImgCode()
                    }
                    // Runs after getImgCode is started, so it runs whether or not the captcha
                    // reloads.
                    handleDefaultError("verification", it)
                }

        }
    }

}
