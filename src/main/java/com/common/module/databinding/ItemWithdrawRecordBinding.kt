/*
 * Row binding for item_withdraw_record that shows one Record. Setting record, or calling
 * setVariable with BR.record, stores it and requests a rebind. executeBindings then writes the
 * amount, time and status texts. Only three of the six views are filled here; coinIcon, title and
 * refuseReason keep whatever the layout or other code gives them.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.common.module.BR
import com.common.module.logic.bean.Record
import com.sdgl.wdxy.R

abstract class ItemWithdrawRecordBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val coinIcon: ImageView = ViewCompat.requireViewById(root, R.id.coin_icon)
    val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    val amount: TextView = ViewCompat.requireViewById(root, R.id.amount)
    val time: TextView = ViewCompat.requireViewById(root, R.id.time)
    val status: TextView = ViewCompat.requireViewById(root, R.id.status)
    val refuseReason: TextView = ViewCompat.requireViewById(root, R.id.refuse_reason)

    var record: Record? = null
        set(value) {
            field = value
            requestRebind()
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemWithdrawRecordBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_withdraw_record, parent, attach)
    }
}

class ItemWithdrawRecordBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ItemWithdrawRecordBinding(bindingComponent, root) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Ids other than BR.record return false; a non-null value that is not a Record throws on
        // the cast below.
        if (variableId != BR.record) return false
        record = value as Record?
        return true
    }

    override fun executeBindings() {
        // Amount and coin name are joined with no separator, so coinAmount "100" and coinName "X"
        // give "100X"; a null record sets null text instead.
        amount.text = record?.let { it.coinAmount + it.coinName }
        time.text = record?.createdAt
        // status is filled from statusText on each rebind; refuseReason is not written here.
        status.text = record?.statusText
    }
}
