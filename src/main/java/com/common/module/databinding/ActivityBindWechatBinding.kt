/*
 * Binds the WeChat-binding screen, exposing only its login view, which must exist in the inflated
 * layout or construction throws.
 */
package com.common.module.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class ActivityBindWechatBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val wechatLogin: View = ViewCompat.requireViewById(root, R.id.wechat_login)
}

class ActivityBindWechatBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityBindWechatBinding(bindingComponent, root)
