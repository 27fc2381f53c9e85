/*
 * Binds the splash screen's single FrameLayout, which other code can add child views into, found
 * once at construction.
 */
package com.common.module.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class ActivitySplashBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val splashAdCl: FrameLayout = ViewCompat.requireViewById(root, R.id.splash_ad_cl)
}

class ActivitySplashBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivitySplashBinding(bindingComponent, root)
