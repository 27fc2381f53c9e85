/*
 * Binds the red-packet dialog: receive, close and OK buttons, a close tip, a countdown text, and
 * two FrameLayouts above and below the content that other code fills. inflate builds it from
 * dialog_get_red_packet.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class DialogGetRedPacketBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val getRedPacketReceive: View = ViewCompat.requireViewById(root, R.id.get_red_packet_receive)
    val closeButton: View = ViewCompat.requireViewById(root, R.id.close_button)
    val closeTip: View = ViewCompat.requireViewById(root, R.id.close_tip)
    val okButton: View = ViewCompat.requireViewById(root, R.id.ok_button)
    /**
     * countdownText is the only TextView here, so it is the one view whose text callers update
     * while the dialog is open.
     */
    val countdownText: TextView = ViewCompat.requireViewById(root, R.id.countdown_text)
    val topBanner: FrameLayout = ViewCompat.requireViewById(root, R.id.top_banner)
    val bottomNative: FrameLayout = ViewCompat.requireViewById(root, R.id.bottom_native)

    companion object {
        // The generic DataBindingUtil.inflate result is cast to this type on return, so the layout
        // must map to this binding.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogGetRedPacketBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_get_red_packet, parent, attach)
    }
}

class DialogGetRedPacketBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogGetRedPacketBinding(bindingComponent, root)
