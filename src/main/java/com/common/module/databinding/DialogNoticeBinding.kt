/*
 * Binding for the dialog_notice layout. Its cover image, action button, close button and countdown
 * text are all found by id in the constructor. requireViewById throws if any of them is absent, so
 * the layout and these four fields must change together.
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

abstract class DialogNoticeBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val ivCover: ImageView = ViewCompat.requireViewById(root, R.id.iv_cover)
    val btnAction: View = ViewCompat.requireViewById(root, R.id.btn_action)
    val btnClose: View = ViewCompat.requireViewById(root, R.id.btn_close)
    /**
     * Typed as TextView so callers can set its text directly, while the two buttons stay plain
     * Views.
     */
    val tvCountdown: TextView = ViewCompat.requireViewById(root, R.id.tv_countdown)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogNoticeBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_notice, parent, attach)
    }
}

class DialogNoticeBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogNoticeBinding(bindingComponent, root)
