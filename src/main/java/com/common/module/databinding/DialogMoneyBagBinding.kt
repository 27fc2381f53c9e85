/*
 * Typed view holder for the dialog_money_bag layout. inflate hands the layout to DataBindingUtil,
 * and the constructor then resolves four views by id once. A missing id therefore fails when the
 * binding is built rather than on first use.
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
import com.sdgl.wdxy.R

abstract class DialogMoneyBagBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val moneyBagReceive: View = ViewCompat.requireViewById(root, R.id.money_bag_receive)
    val moneyBagCancel: View = ViewCompat.requireViewById(root, R.id.money_bag_cancel)
    val moneyBagClose: View = ViewCompat.requireViewById(root, R.id.money_bag_close)
    /**
     * MoneyBagCountdown writes the whole seconds left into this view and sets it to GONE when the
     * timer finishes.
     */
    val countdownText: TextView = ViewCompat.requireViewById(root, R.id.countdown_text)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogMoneyBagBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_money_bag, parent, attach)
    }
}

class DialogMoneyBagBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogMoneyBagBinding(bindingComponent, root)
