/*
 * Binding for the dialog_verification layout: an image, a text input and a confirm button. Each is
 * found by id in the base constructor, so a renamed id breaks inflation at once.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogVerificationBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * ImageView, so an image or drawable can be set on it directly.
     */
    val verificationImg: ImageView = ViewCompat.requireViewById(root, R.id.verification_img)
    val verificationConfirm: View = ViewCompat.requireViewById(root, R.id.verification_confirm)
    /**
     * EditText, so callers can read the entered code through its text property.
     */
    val codeInput: EditText = ViewCompat.requireViewById(root, R.id.code_input)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogVerificationBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_verification, parent, attach)
    }
}

class DialogVerificationBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogVerificationBinding(bindingComponent, root)
