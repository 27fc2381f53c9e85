/*
 * Binding for the dialog_update layout, holding a content text and close and confirm buttons.
 * inflate returns whatever DataBindingUtil builds for R.layout.dialog_update, and each field is
 * resolved once in the constructor.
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

abstract class DialogUpdateBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val contentText: TextView = ViewCompat.requireViewById(root, R.id.content_text)
    val closeButton: View = ViewCompat.requireViewById(root, R.id.close_button)
    /**
     * Shares the id name confirm_button with DialogRewardAcceptNewBinding. Lookups are made only
     * within this root, so the two never resolve to each other's view.
     */
    val confirmButton: View = ViewCompat.requireViewById(root, R.id.confirm_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogUpdateBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_update, parent, attach)
    }
}

class DialogUpdateBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogUpdateBinding(bindingComponent, root)
