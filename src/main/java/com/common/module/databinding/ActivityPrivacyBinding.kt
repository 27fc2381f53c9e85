/*
 * Binds the privacy page's toolbar, the WebView that shows the policy and a separate loading view,
 * each looked up once when the binding is constructed and throwing if its id is absent.
 */
package com.common.module.databinding

import android.view.View
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.MaterialToolbar
import com.sdgl.wdxy.R

abstract class ActivityPrivacyBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val toolbar: MaterialToolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    val privacyWebview: WebView = ViewCompat.requireViewById(root, R.id.privacy_webview)
    val loadingView: View = ViewCompat.requireViewById(root, R.id.loading_view)
}

class ActivityPrivacyBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityPrivacyBinding(bindingComponent, root)
