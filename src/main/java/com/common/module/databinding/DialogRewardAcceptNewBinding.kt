/*
 * Binding for dialog_reward_accept_new: a confirm button plus three FrameLayouts meant to hold
 * content. All four are looked up by id in the constructor, which throws if the layout lacks any
 * of them.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogRewardAcceptNewBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Typing these as FrameLayout lets callers add child views into the content, top and bottom
     * containers without casting; confirmButton stays a plain View.
     */
    val rewardContent: FrameLayout = ViewCompat.requireViewById(root, R.id.reward_content)
    val confirmButton: View = ViewCompat.requireViewById(root, R.id.confirm_button)
    val topBanner: FrameLayout = ViewCompat.requireViewById(root, R.id.top_banner)
    val bottomNative: FrameLayout = ViewCompat.requireViewById(root, R.id.bottom_native)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogRewardAcceptNewBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_reward_accept_new, parent, attach)
    }
}

class DialogRewardAcceptNewBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogRewardAcceptNewBinding(bindingComponent, root)
