/*
 * Binds the login screen: phone, password and image-code inputs, the password toggle, the
 * agreement icon and links, a register link, an invite button, and separate groups for normal,
 * WeChat and free login. Every view is fetched while the binding is constructed, and the class
 * declares no data variables.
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

/**
 * Initializers run in declaration order after the ViewDataBinding constructor, so the first
 * missing id aborts construction with IllegalArgumentException.
 */
abstract class ActivityLoginBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val logo: ImageView = ViewCompat.requireViewById(root, R.id.logo)
    val phoneInput: EditText = ViewCompat.requireViewById(root, R.id.phone_input)
    val passwordInput: EditText = ViewCompat.requireViewById(root, R.id.password_input)
    val passwordToggle: ImageView = ViewCompat.requireViewById(root, R.id.password_toggle)
    val imgCodeInput: EditText = ViewCompat.requireViewById(root, R.id.img_code_input)
    val getVerificationImg: ImageView = ViewCompat.requireViewById(root, R.id.get_verification_img)
    val loginBtn: View = ViewCompat.requireViewById(root, R.id.login_btn)
    val agreeIcon: ImageView = ViewCompat.requireViewById(root, R.id.agree_icon)
    val loginPrivacy: View = ViewCompat.requireViewById(root, R.id.login_privacy)
    val loginAgreement: View = ViewCompat.requireViewById(root, R.id.login_agreement)
    val loginToRegister: View = ViewCompat.requireViewById(root, R.id.login_to_register)
    /**
     * The normal, WeChat and free login groups are typed as plain View, so callers can toggle
     * visibility or listen for clicks but must cast to use container methods.
     */
    val normalLoginGroup: View = ViewCompat.requireViewById(root, R.id.normal_login_group)
    val inviteLoginButton: View = ViewCompat.requireViewById(root, R.id.invite_login_button)
    val wechatLoginGroup: View = ViewCompat.requireViewById(root, R.id.wechat_login_group)
    val wechatLogo: ImageView = ViewCompat.requireViewById(root, R.id.wechat_logo)
    val wechatLoginText: TextView = ViewCompat.requireViewById(root, R.id.wechat_login_text)
    val freeLoginGroup: View = ViewCompat.requireViewById(root, R.id.free_login_group)
}

/**
 * The Impl adds no members; it only fixes the component parameter type to DataBindingComponent.
 */
class ActivityLoginBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityLoginBinding(bindingComponent, root)
