/*
 * Keeps user-profile data for a screen. Creating it starts a profile request, and a non-null
 * account from that profile is passed to AccountStore. userInfoResult is a result holder taken
 * from Repository. The account LiveData is filled only by loadAccount, from the stored nickname.
 */
package com.common.module.ui.vm

import app.account.AccountStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.common.module.logic.bean.UserInfoResponseBean
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.launch
import app.repository.Repository

class UserInfoViewModel : BaseViewModel() {

    /**
     * 用户信息
     */
    val userInfoResult: MutableResult<UserInfoResponseBean> = Repository.getUserInfoResult()
    /**
     * Holds the nickname set by loadAccount, not the profile account that getUserProfile saves.
     */
    val account = MutableLiveData<String>()

    init {
        // Runs once for each instance, so the profile request starts as soon as the ViewModel is
        // created.
        getUserProfile()
    }

    fun getSettingBaseData() {
        viewModelScope.launch {
            // The return value is not used here.
            Repository.getSettingBaseData()
        }
    }

    /**
     * 获取用户昵称
     */
    fun loadAccount() {
        account.value = Repository.getNickname()
    }

    /**
     * 获取用户信息
     */
    fun getUserProfile() {
        launchCoroutine {
            Repository.getProfile()
                .onSuccess { profile ->
                    val account = profile.userInfo.account
                    // A null account skips the save.
                    account?.let {
                        AccountStore.saveAccount(it)
                    }
                }
        }
    }
}
