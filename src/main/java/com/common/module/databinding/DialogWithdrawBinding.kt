/*
 * Binding for the dialog_withdraw layout with no named views and no variables. Only root and the
 * ViewDataBinding machinery are available, and inflate passes the parent and attach flag straight
 * to DataBindingUtil.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogWithdrawBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogWithdrawBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw, parent, attach)
    }
}

class DialogWithdrawBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogWithdrawBinding(bindingComponent, root)
