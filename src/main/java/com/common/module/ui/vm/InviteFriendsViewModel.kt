/*
 * Loads the profile at construction, publishes the user's code and turns the profile's share link
 * into a 400×400 QR bitmap. Encoding runs on Dispatchers.IO, and its outcome, whether a bitmap or
 * an exception, is posted as a Result.
 */
package com.common.module.ui.vm

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InviteFriendsViewModel : BaseViewModel() {

    val userCode = MutableLiveData<String?>()
    val qrCodeResult = MutableResult<Result<Bitmap>>()

    init {
        loadProfile()
    }

    private fun loadProfile() {
        viewModelScope.launch {
            Repository.getProfile()
                .onSuccess { response ->
                    userCode.value = response.userInfo.userCode
                    generateQrCode(response.share.link)
                }
                .onFailure { handleDefaultError("profile", it) }
        }
    }

    private fun generateQrCode(link: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                BarcodeEncoder().encodeBitmap(link, BarcodeFormat.QR_CODE, 400, 400)
            }
            // postValue is used because this coroutine runs on an IO thread rather than the main
            // thread.
            qrCodeResult.postValue(result)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Recycles the bitmap only if encoding succeeded; observers must not draw it after the
        // ViewModel is cleared.
        qrCodeResult.value?.getOrNull()?.recycle()
    }
}
