/*
 * Binding for the dialog_reward_accept layout that exposes no child views, only root from
 * ViewDataBinding. inflate passes the parent and attach flag straight to DataBindingUtil.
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

/**
 * Zero local observable fields are passed, which matches the lack of bound variables.
 */
abstract class DialogRewardAcceptBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogRewardAcceptBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_reward_accept, parent, attach)
    }
}

class DialogRewardAcceptBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogRewardAcceptBinding(bindingComponent, root)
