/*
 * Binds the invite-friends dialog: the invite code text, the QR image inside its container, a save
 * hint and a close view. inflate builds it from dialog_invite_friends, and filling in the code and
 * image is left to callers.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogInviteFriendsBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val tvInviteCode: TextView = ViewCompat.requireViewById(root, R.id.tv_invite_code)
    val ivQrCode: ImageView = ViewCompat.requireViewById(root, R.id.iv_qr_code)
    /**
     * qrContainer wraps the QR image, so it is the view to use when the whole QR area is needed,
     * for example to save it.
     */
    val qrContainer: View = ViewCompat.requireViewById(root, R.id.qr_container)
    val saveQrHint: View = ViewCompat.requireViewById(root, R.id.save_qr_hint)
    val dialogClose: View = ViewCompat.requireViewById(root, R.id.dialog_close)

    companion object {
        // attach false returns the root without adding it to parent, letting a dialog host it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogInviteFriendsBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_invite_friends, parent, attach)
    }
}

class DialogInviteFriendsBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogInviteFriendsBinding(bindingComponent, root)
