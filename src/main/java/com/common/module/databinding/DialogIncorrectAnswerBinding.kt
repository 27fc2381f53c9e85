/*
 * Binds the wrong-answer dialog: a text view for the correct answer, a confirm button, and top and
 * bottom FrameLayouts for extra content, with a static inflate from dialog_incorrect_answer.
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

abstract class DialogIncorrectAnswerBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val correctAnswerText: TextView = ViewCompat.requireViewById(root, R.id.correct_answer_text)
    /**
     * confirmButton is typed TextView, so its label can be set without a cast.
     */
    val confirmButton: TextView = ViewCompat.requireViewById(root, R.id.confirm_button)
    val topBanner: FrameLayout = ViewCompat.requireViewById(root, R.id.top_banner)
    val bottomNative: FrameLayout = ViewCompat.requireViewById(root, R.id.bottom_native)

    companion object {
        // @JvmStatic exposes inflate as a static method to Java callers; attach true adds the root
        // to parent.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogIncorrectAnswerBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_incorrect_answer, parent, attach)
    }
}

class DialogIncorrectAnswerBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogIncorrectAnswerBinding(bindingComponent, root)
