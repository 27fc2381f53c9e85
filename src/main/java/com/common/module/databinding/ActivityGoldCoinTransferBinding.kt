/*
 * Binds the coin-transfer screen's inputs and buttons and feeds the goldCoins variable into
 * goldText. Writing goldCoins, directly or through setVariable, schedules a rebind, and
 * executeBindings then copies the value into the text view.
 */
package com.common.module.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.common.module.BR
import com.google.android.material.appbar.MaterialToolbar
import com.sdgl.wdxy.R

abstract class ActivityGoldCoinTransferBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val toolbar: MaterialToolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    val goldText: TextView = ViewCompat.requireViewById(root, R.id.gold_text)
    val phoneInput: EditText = ViewCompat.requireViewById(root, R.id.phone_input)
    val amountInput: EditText = ViewCompat.requireViewById(root, R.id.amount_input)
    val transferButton: View = ViewCompat.requireViewById(root, R.id.transfer_button)
    val clearButton: View = ViewCompat.requireViewById(root, R.id.clear_button)

    /**
     * Each write calls requestRebind, so goldText changes on the next binding pass, not at once.
     */
    var goldCoins: String? = null
        set(value) {
            field = value
            requestRebind()
        }
}

class ActivityGoldCoinTransferBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityGoldCoinTransferBinding(bindingComponent, root) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any id other than BR.goldCoins returns false, telling the data-binding framework this
        // binding does not own that variable.
        if (variableId != BR.goldCoins) return false
        goldCoins = value as String?
        return true
    }

    override fun executeBindings() {
        // A null goldCoins leaves goldText showing empty text.
        goldText.text = goldCoins
    }
}
