/*
 * Row binding for item_withdraw_amount that shows one CoinItem. Assigning coinItem, or calling
 * setVariable with BR.coinItem, stores it and requests a rebind. executeBindings then fills the
 * CNY and coin texts and marks the row selected when the item is checked.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.common.module.BR
import com.common.module.logic.bean.CoinItem
import com.sdgl.wdxy.R

abstract class ItemWithdrawAmountBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val itemLayout: View = ViewCompat.requireViewById(root, R.id.item_layout)
    val cnyAmount: TextView = ViewCompat.requireViewById(root, R.id.cny_amount)
    val coinAmount: TextView = ViewCompat.requireViewById(root, R.id.coin_amount)

    var coinItem: CoinItem? = null
        set(value) {
            field = value
            requestRebind()
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemWithdrawAmountBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_withdraw_amount, parent, attach)
    }
}

class ItemWithdrawAmountBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ItemWithdrawAmountBinding(bindingComponent, root) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Ids other than BR.coinItem return false, leaving that variable to another binding.
        if (variableId != BR.coinItem) return false
        coinItem = value as CoinItem?
        return true
    }

    override fun executeBindings() {
        // let keeps the 元 suffix off when coinItem is null, so the text becomes null rather than a
        // bare suffix; with cnyAmount "0.3" the label reads "0.3元".
        cnyAmount.text = coinItem?.let { it.cnyAmount + "元" }
        coinAmount.text = coinItem?.coinAmount
        // Selection follows only isChecked == true; a null item clears it.
        itemLayout.isSelected = coinItem?.isChecked == true
    }
}
