/*
 * Binding for the dialog_need_restart layout that exposes only its exit button. inflate goes
 * through DataBindingUtil, and requireViewById throws if the layout lacks exit_button.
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

abstract class DialogNeedRestartBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Typed as a plain View, so only the base View API is reachable without a cast.
     */
    val exitButton: View = ViewCompat.requireViewById(root, R.id.exit_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogNeedRestartBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_need_restart, parent, attach)
    }
}

class DialogNeedRestartBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogNeedRestartBinding(bindingComponent, root)
