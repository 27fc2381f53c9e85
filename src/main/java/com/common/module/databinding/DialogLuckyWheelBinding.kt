/*
 * Binds the lucky-wheel dialog: it exposes the wheel view and holds close and lottery click
 * listeners as data variables. Setting either listener, directly or through setVariable, requests
 * a rebind, and executeBindings then attaches both listeners to views that only the Impl looks up.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.common.module.BR
import com.cretin.www.wheelsruflibrary.view.WheelSurfView
import com.sdgl.wdxy.R

abstract class DialogLuckyWheelBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val luckyWheelSurf: WheelSurfView = ViewCompat.requireViewById(root, R.id.lucky_wheel_surf)

    /**
     * Each write calls requestRebind, so the listener reaches the view on the next binding pass,
     * not immediately.
     */
    var onCloseClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            requestRebind()
        }

    var onLotteryClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            requestRebind()
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogLuckyWheelBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_lucky_wheel, parent, attach)
    }
}

class DialogLuckyWheelBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogLuckyWheelBinding(bindingComponent, root) {
    /**
     * These two views are looked up only in the Impl, so the abstract binding exposes the
     * listeners but not the views they attach to.
     */
    private val closeView: View = ViewCompat.requireViewById(root, R.id.lucky_wheel_close)
    private val startView: View = ViewCompat.requireViewById(root, R.id.lucky_wheel_start)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            // Each BR id maps to one listener; value must be an OnClickListener or null, or the
            // cast throws.
            BR.onCloseClickListener -> onCloseClickListener = value as View.OnClickListener?
            BR.onLotteryClickListener -> onLotteryClickListener = value as View.OnClickListener?
            else -> return false
        }
        // Reached only for the two known ids; any other id returns false from the else branch.
        return true
    }

    override fun executeBindings() {
        // A null listener removes the click handler from its view.
        closeView.setOnClickListener(onCloseClickListener)
        startView.setOnClickListener(onLotteryClickListener)
    }
}
