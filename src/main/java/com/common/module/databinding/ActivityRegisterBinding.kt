/*
 * Binds the registration screen: phone, password, SMS code, image code and invite code inputs, the
 * captcha image and SMS button, the agreement links with their icon, the password toggle and the
 * title. Views are resolved once, in declaration order, during construction.
 */
package com.common.module.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class ActivityRegisterBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Typed as TextView, getSmsButton lets callers change its label directly, without a cast.
     */
    val getSmsButton: TextView = ViewCompat.requireViewById(root, R.id.get_sms_button)
    val captchaImage: ImageView = ViewCompat.requireViewById(root, R.id.captcha_image)
    val inviteCodeInput: EditText = ViewCompat.requireViewById(root, R.id.invite_code_input)
    val agreeIcon: ImageView = ViewCompat.requireViewById(root, R.id.agree_icon)
    val privacyPolicy: View = ViewCompat.requireViewById(root, R.id.privacy_policy)
    val registerButton: View = ViewCompat.requireViewById(root, R.id.register_button)
    val passwordInput: EditText = ViewCompat.requireViewById(root, R.id.password_input)
    val phoneInput: EditText = ViewCompat.requireViewById(root, R.id.phone_input)
    val userAgreement: View = ViewCompat.requireViewById(root, R.id.user_agreement)
    val passwordToggle: ImageView = ViewCompat.requireViewById(root, R.id.password_toggle)
    val registerTitle: TextView = ViewCompat.requireViewById(root, R.id.register_title)
    val smsCodeInput: EditText = ViewCompat.requireViewById(root, R.id.sms_code_input)
    val imgCodeInput: EditText = ViewCompat.requireViewById(root, R.id.img_code_input)
}

/**
 * The Impl adds no members; it only passes a DataBindingComponent through to the abstract binding.
 */
class ActivityRegisterBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityRegisterBinding(bindingComponent, root)
