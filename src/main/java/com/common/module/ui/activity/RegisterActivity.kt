/*
 * Runs a phone registration screen with an image captcha and an SMS check. The user accepts the
 * terms, loads an image captcha and types it in with a phone number to request an SMS code. The
 * user then submits phone, SMS code, password and invite code to RegisterViewModel along with any
 * wechat_code extra. onCreate builds the binding first; initView then wires the click handlers and
 * observeViewModels subscribes to LiveData and requests the first captcha. A sent SMS starts a
 * 60-second countdown whose `counting` flag blocks repeat requests. A user-info result leaves the
 * screen for either WeChat binding or the main screen, and back presses go to navigateToLogin.
 */
package com.common.module.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.common.module.databinding.ActivityRegisterBinding
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.vm.RegisterViewModel
import com.common.module.ui.vm.UserInfoViewModel
import com.sdgl.wdxy.R
import event.UiEvent
import app.util.throttleClick
import app.util.CrashReporter
import app.util.ImageDecoder
import app.util.PhoneValidator

class RegisterActivity : BaseActivity() {
    companion object {
        /**
         * The code travels under the "wechat_code" extra and is read back lazily by wechatCode;
         * passing null or an empty string gives the plain register title instead of the
         * complete-info one.
         */
        fun startActivity(context: Context, wechatCode: String?) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("wechat_code", wechatCode)
            context.startActivity(intent)
        }
    }

    private var binding: ActivityRegisterBinding? = null
    private val registerViewModel: RegisterViewModel by viewModels()
    private val userInfoViewModel: UserInfoViewModel by viewModels()

    // 标识是否同意隐私政策
    private var agreed = false
    /**
     * With the 1_000 ms interval below, this gives about one tick per second for a minute.
     */
    private val COUNTDOWN_MILLIS = 60_000L
    private var passwordHidden = true
    private val wechatCode: String? by lazy { intent.getStringExtra("wechat_code") }

    // 验证码60s定时器
    private val countDownTimer: CountDownTimer = object : CountDownTimer(COUNTDOWN_MILLIS, 1_000) {
        // Tick values are integer-divided, so 42_500 ms remaining shows as 42 seconds.
        override fun onTick(millisUntilFinished: Long) {
            counting = true
            val second = millisUntilFinished / 1_000
            binding?.getSmsButton?.text = getString(R.string.count_time_left, second)
        }

        // Clearing the flag here is what lets onGetSmsClick accept a new SMS request.
        override fun onFinish() {
            counting = false
            binding?.getSmsButton?.text = getString(R.string.get_verification)
        }
    }

    // 是否正在倒计时
    private var counting = false

    /**
     * Created enabled, so every back press on this screen is intercepted instead of simply closing
     * it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToLogin()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView(binding: ActivityRegisterBinding) {
        if (wechatCode.isNullOrEmpty()) {
            binding.registerTitle.text = getString(R.string.register)
        } else {
            binding.registerTitle.text = getString(R.string.complete_info)
        }
        binding.passwordToggle.setOnClickListener { onPasswordToggleClick(binding) }
        // Checks run in a fixed order: agreement, phone format, non-empty SMS code, non-empty
        // password. The first failure shows a toast and stops. The invite code is not checked and
        // may be sent empty.
        binding.registerButton.throttleClick {
            if (!agreed) {
                handleToastEvent(UiEvent.message(getString(R.string.disagree)))
                return@throttleClick
            }

            val phone = binding.phoneInput.editableText.toString()
            if (!PhoneValidator.isValidPhone(phone)) {
                handleToastEvent(UiEvent.message(getString(R.string.phone_num_error)))
                return@throttleClick
            }

            val code = binding.smsCodeInput.editableText.toString()
            if (code.isEmpty()) {
                handleToastEvent(UiEvent.message(getString(R.string.verification_code_blank)))
                return@throttleClick
            }
            val password = binding.passwordInput.editableText.toString()
            if (password.isEmpty()) {
                handleToastEvent(UiEvent.message(getString(R.string.password_error)))
                return@throttleClick
            }
            val invitationCode = binding.inviteCodeInput.editableText.toString()
            registerViewModel.registerAccount(phone, password, code, invitationCode, wechatCode)
        }
        binding.captchaImage.setOnClickListener { onGetCaptchaClick() }
        binding.getSmsButton.setOnClickListener { onGetSmsClick(binding) }
        binding.agreeIcon.setOnClickListener { onAgreeClick(binding) }
        binding.privacyPolicy.setOnClickListener { onPrivacyClick() }
        binding.userAgreement.setOnClickListener { onUserAgreementClick() }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun observeViewModels(binding: ActivityRegisterBinding) {
        registerViewModel.loadImgCode()
        // A failed load shows the error drawable. A success whose data URI fails to decode leaves
        // the previous image in place.
        registerViewModel.imgCodeLoaded.observe(this) { success ->
            if (success) {
                val code = registerViewModel.imgCode.value?.captSrc
                val bitmap = ImageDecoder.decodeDataUri(code)
                bitmap?.let { binding.captchaImage.setImageBitmap(it) }
            } else {
                binding.captchaImage.setImageDrawable(getDrawable(R.mipmap.error_image_captcha))
            }
        }
        // Tags crash reports with the user id before choosing the next screen from needBindWechat.
        userInfoViewModel.userInfoResult.observe(this) { bean ->
            CrashReporter.setUserId(bean.userInfo.userId.toString())
            handleToastEvent(UiEvent.message(getString(R.string.toast_register_success)))
            if (bean.needBindWechat()) {
                navigateToBindWechat()
            } else {
                navigateToMain()
            }
        }

        // Each emitted SMS result starts the countdown, which both updates the button text and
        // sets the flag that blocks further requests.
        registerViewModel.smsCode.observe(this) {
            countDownTimer.start()
            handleToastEvent(UiEvent.message(getString(R.string.toast_send_sms_success)))
        }
    }

    /**
     * passwordHidden starts true and must flip together with the transformation and icon so the
     * three stay in step.
     */
    private fun onPasswordToggleClick(binding: ActivityRegisterBinding) {
        if (passwordHidden) {
            passwordHidden = false
            binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.passwordToggle.setImageDrawable(getDrawable(R.drawable.baseline_visibility_24))
        } else {
            passwordHidden = true
            binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.passwordToggle.setImageDrawable(getDrawable(R.drawable.baseline_visibility_off_24))
        }
    }

    private fun onGetCaptchaClick() {
        registerViewModel.loadImgCode()
    }

    /**
     * The countdown check comes first, so a request during the wait is refused even with valid
     * input. After that the phone format and a non-empty image code are required.
     */
    private fun onGetSmsClick(binding: ActivityRegisterBinding) {
        if (counting) {
            handleToastEvent(UiEvent.message(getString(R.string.sms_code_waiting)))
            return
        }
        val phone = binding.phoneInput.editableText.toString()
        if (!PhoneValidator.isValidPhone(phone)) {
            handleToastEvent(UiEvent.message(getString(R.string.phone_num_error)))
            return
        }
        val imgCode = binding.imgCodeInput.editableText.toString()
        if (imgCode.isEmpty()) {
            handleToastEvent(UiEvent.message(getString(R.string.img_code_blank)))
            return
        }
        registerViewModel.sendSmsCode(phone, imgCode)
    }

    /**
     * This flag alone gates the register button; tapping the icon again revokes agreement.
     */
    private fun onAgreeClick(binding: ActivityRegisterBinding) {
        if (agreed) {
            agreed = false
            binding.agreeIcon.setImageDrawable(getDrawable(R.drawable.disagree_bg))
        } else {
            agreed = true
            binding.agreeIcon.setImageDrawable(getDrawable(R.drawable.agree_bg))
        }
    }

    private fun onPrivacyClick() {
        // 1 opens the privacy policy and 2 the user agreement on the same screen.
        openPrivacy(1)
    }

    private fun onUserAgreementClick() {
        openPrivacy(2)
    }

    /**
     * finish() removes this screen, so back from the next screen does not return to registration.
     */
    private fun navigateToBindWechat() {
        BindWechatActivity.startActivity(this)
        finish()
    }

    private fun navigateToMain() {
        MainActivity.launcher.startActivity(this)
        finish()
    }

    private fun openPrivacy(type: Int) {
        PrivacyActivity.startActivity(this, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val binding: ActivityRegisterBinding = DataBindingUtil.setContentView(this, R.layout.activity_register)
        observeEvent(registerViewModel.uiState)
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
        this.binding = binding
        initView(binding)
        observeViewModels(binding)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks so the timer does not keep updating views after the screen is gone.
        countDownTimer.cancel()
    }
}
