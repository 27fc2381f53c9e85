/*
 * A binding with no views, no variables and no inflate helper; the Impl only passes its two
 * arguments to the base class.
 */
package com.common.module.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

abstract class ItemGoodsAssistRecordBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0)

class ItemGoodsAssistRecordBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ItemGoodsAssistRecordBinding(bindingComponent, root)
