/*
 * Drives a withdraw screen that keeps two selectable amount lists: one for coins and one shared by
 * score and red-packet coins. getCoins loads both lists from Repository, remembers each coin's key
 * and pre-checks the first item of each list. checkItem and selectWithdrawType change the
 * selection and publish the active list through checkedItemsLiveData. startWithdraw then takes the
 * checked item of the active type and sends it, with that list's key, to withdraw. Before getCoins
 * succeeds the lists are empty, so a withdraw attempt only shows the not-checked toast.
 */
package com.common.module.ui.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.Repository
import com.common.module.logic.bean.ApplyRequestBean
import com.common.module.logic.bean.Coin
import com.common.module.logic.bean.CoinItem
import com.common.module.logic.bean.CoinsRequestBean
import com.common.module.logic.bean.TypeCoin
import com.common.module.logic.bean.TypeRedPacket
import com.common.module.logic.bean.TypeScore
import com.common.module.logic.bean.WithdrawType
import com.common.module.logic.bean.WithdrawUserInfo
import com.sdgl.wdxy.R
import kotlinx.coroutines.launch

class WithdrawViewModel : BaseViewModel() {
    val coinLiveData = MutableLiveData<Coin>()
    val scoreLiveData = MutableLiveData<Coin>()

    /**
     * Both keys stay empty until getCoins succeeds, and withdraw sends the key of the list in use.
     */
    private var coinKey: String = ""
    private var scoreKey: String = ""

    private val coinItems = ArrayList<CoinItem>()
    private val scoreItems = ArrayList<CoinItem>()
    /**
     * Starts as TypeCoin and changes only through selectWithdrawType.
     */
    var withdrawType: WithdrawType = TypeCoin
        private set

    val checkedItemsLiveData = MutableLiveData<List<CoinItem>>()
    /**
     * Keeps a single selection by clearing every item and then checking the one at position. For
     * example, position 2 on three items leaves only the third checked. An out-of-range position
     * leaves nothing checked, so startWithdraw would then show the toast.
     */
    fun checkItem(position: Int) {
        when (withdrawType) {
            is TypeCoin -> {
                coinItems.forEachIndexed { index, coinItem ->
                    coinItem.isChecked = false
                    if (index == position) coinItem.isChecked = true
                }
                // Posts the same list instance again so observers redraw it with the new flags.
                checkedItemsLiveData.value = coinItems
            }
            is TypeScore, is TypeRedPacket -> {
                scoreItems.forEachIndexed { index, coinItem ->
                    coinItem.isChecked = false
                    if (index == position) coinItem.isChecked = true
                }
                checkedItemsLiveData.value = scoreItems
            }
        }
    }

    /**
     * Any string other than the coin or red-packet type leaves both the type and the published
     * list unchanged.
     */
    fun selectWithdrawType(withdrawType: String){
        if (withdrawType == TypeCoin.type){
            this.withdrawType = TypeCoin
            checkedItemsLiveData.value = coinItems
        }else if (withdrawType == TypeRedPacket.type){
            this.withdrawType = TypeRedPacket
            checkedItemsLiveData.value = scoreItems
        }
    }
    fun getCoins(type: Int = 1) {
        viewModelScope.launch {
            val result = Repository.getCoins(CoinsRequestBean(type))
            if (result.isSuccess) {
                result.getOrNull()!!.forEach { coin ->
                    when (coin.coinName) {
                        TypeCoin.type -> {
                            coinLiveData.value = coin
                            coinKey = coin.coinKey
                            coinItems.clear()
                            coin.cnyList?.let { coinItems.addAll(it) }
                            // The coin branch publishes coinItems through checkItem(0) whatever
                            // the current type is. The score branch below only sets a flag and
                            // publishes nothing.
                            checkItem(0)
                        }
                        // Red-packet and score coins share one list and one key. The later entry
                        // in the response overwrites scoreLiveData, scoreKey and the list, so the
                        // items always go with their own coin's key.
                        TypeRedPacket.type, TypeScore.type -> {
                            scoreLiveData.value = coin
                            scoreKey = coin.coinKey
                            scoreItems.clear()
                            coin.cnyList?.let { scoreItems.addAll(it) }
                            // addAll stores the same objects, so this flag also marks the first
                            // entry of scoreItems.
                            coin.cnyList?.firstOrNull()?.isChecked = true
                        }
                    }
                }

            }
            // Runs only when the call failed, because a successful result has no exception.
            result.exceptionOrNull()?.let { handleDefaultError("withdraw", it) }
        }
    }

    /**
     * The lookup and the request run in a coroutine, so this returns at once. The outcome appears
     * only as a toast.
     */
    fun startWithdraw(userInfo: WithdrawUserInfo) {
        viewModelScope.launch {
            when (withdrawType) {
                is TypeCoin -> {
                    val coinItem = coinItems.firstOrNull { it.isChecked }
                    if (coinItem == null) {
                        showToast(R.string.toast_not_check_coin_item)
                        return@launch
                    }
                    withdraw(userInfo, coinItem, coinKey)
                }
                is TypeScore, is TypeRedPacket -> {
                    val coinItem = scoreItems.firstOrNull { it.isChecked }
                    if (coinItem == null) {
                        showToast(R.string.toast_not_check_coin_item)
                        return@launch
                    }
                    withdraw(userInfo, coinItem, scoreKey)
                }
            }
        }

    }

    /**
     * s is the key of the list the item came from. On success the method shows a toast and returns
     * before the error handling.
     */
    private suspend fun withdraw(info: WithdrawUserInfo, item: CoinItem, s: String) {
        val result = Repository.apply(
            ApplyRequestBean(
                s,
                item.coinAmount,
                info.userName,
                info.account
            )
        )
        if (result.isSuccess) {
            showToast(R.string.toast_apply_success)
            return
        }
        result.exceptionOrNull()?.let { handleDefaultError("withdraw", it) }
    }

}
