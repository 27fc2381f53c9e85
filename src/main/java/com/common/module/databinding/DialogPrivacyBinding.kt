/*
 * Binding for the dialog_privacy layout, with one text and two buttons. inflate delegates to
 * DataBindingUtil. The field lookups run in the base constructor, so every field is ready as soon
 * as inflate returns.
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

abstract class DialogPrivacyBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The only field typed as TextView here, so its text can be set without a cast; refuse and
     * agree are plain Views.
     */
    val privacyText: TextView = ViewCompat.requireViewById(root, R.id.privacy_text)
    val refuseButton: View = ViewCompat.requireViewById(root, R.id.refuse_button)
    val agreeButton: View = ViewCompat.requireViewById(root, R.id.agree_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogPrivacyBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_privacy, parent, attach)
    }
}

class DialogPrivacyBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogPrivacyBinding(bindingComponent, root)
