/*
 * Binds the Alipay account dialog's name and account inputs and its confirm button, and offers
 * inflate to build the binding from dialog_alipay_account.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogAlipayAccountBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val confirmButton: View = ViewCompat.requireViewById(root, R.id.confirm_button)
    val nameInput: EditText = ViewCompat.requireViewById(root, R.id.name_input)
    val accountInput: EditText = ViewCompat.requireViewById(root, R.id.account_input)

    companion object {
        // DataBindingUtil returns the binding mapped to the layout; if that is not this type, the
        // return fails with ClassCastException. With attach set to true the root is added to
        // parent.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogAlipayAccountBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_alipay_account, parent, attach)
    }
}

class DialogAlipayAccountBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogAlipayAccountBinding(bindingComponent, root)
