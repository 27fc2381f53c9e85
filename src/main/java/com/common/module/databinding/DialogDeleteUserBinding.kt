/*
 * Binds the delete-account dialog's close button, checkbox image and confirm view, and provides a
 * static inflate from dialog_delete_user.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogDeleteUserBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val closeButton: View = ViewCompat.requireViewById(root, R.id.close_button)
    /**
     * The checkbox is an ImageView, not a CheckBox, so it keeps no checked state; callers track
     * that state and swap its image themselves.
     */
    val checkbox: ImageView = ViewCompat.requireViewById(root, R.id.checkbox)
    val settingDeleteUserConfirm: View = ViewCompat.requireViewById(root, R.id.setting_delete_user_confirm)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogDeleteUserBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_delete_user, parent, attach)
    }
}

class DialogDeleteUserBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogDeleteUserBinding(bindingComponent, root)
