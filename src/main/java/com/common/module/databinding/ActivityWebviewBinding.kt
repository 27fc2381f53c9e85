/*
 * Binds a screen whose only view is the page WebView; the binding exposes it and holds no data
 * variables.
 */
package com.common.module.databinding

import android.view.View
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class ActivityWebviewBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val pageWebview: WebView = ViewCompat.requireViewById(root, R.id.page_webview)
}

class ActivityWebviewBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityWebviewBinding(bindingComponent, root)
