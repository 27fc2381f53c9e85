/*
 * Binding for the dialog_waiting layout that exposes just a close button. inflate delegates to
 * DataBindingUtil, and requireViewById throws during construction if close_button is missing.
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

abstract class DialogWaitingBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val closeButton: View = ViewCompat.requireViewById(root, R.id.close_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogWaitingBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_waiting, parent, attach)
    }
}

class DialogWaitingBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogWaitingBinding(bindingComponent, root)
