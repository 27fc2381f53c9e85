/*
 * Binds the invite-code dialog's input field and confirm view, with a static inflate from
 * dialog_invite_code; reading and checking the entered code is left to the caller.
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

abstract class DialogInviteCodeBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val inviteCodeConfirm: View = ViewCompat.requireViewById(root, R.id.invite_code_confirm)
    val inviteCodeInput: EditText = ViewCompat.requireViewById(root, R.id.invite_code_input)

    companion object {
        // A ClassCastException on return means dialog_invite_code is mapped to some other binding
        // class.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogInviteCodeBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_invite_code, parent, attach)
    }
}

class DialogInviteCodeBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogInviteCodeBinding(bindingComponent, root)
