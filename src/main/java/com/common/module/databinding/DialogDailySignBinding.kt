/*
 * Binds the daily sign-in dialog's receive, close and cancel views, and provides a static inflate
 * that builds the binding from dialog_daily_sign.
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

abstract class DialogDailySignBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val dailySignReceive: View = ViewCompat.requireViewById(root, R.id.daily_sign_receive)
    val closeButton: View = ViewCompat.requireViewById(root, R.id.close_button)
    val cancelButton: View = ViewCompat.requireViewById(root, R.id.cancel_button)

    companion object {
        // @JvmStatic lets Java call inflate on the class itself; a null parent with attach false
        // just returns the unattached root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogDailySignBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_daily_sign, parent, attach)
    }
}

class DialogDailySignBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogDailySignBinding(bindingComponent, root)
