/*
 * Runs the login screen. It inflates the data-bound layout, wires the click handlers, and passes
 * either checked credentials or a WeChat auth code to LoginViewModel. Results come back through
 * LiveData observers (captcha image, loading flag, user info) and through an event flow collected
 * while the screen is started. These lead to the bind-WeChat, main or register screen, or to an
 * invite-code dialog. WeChat login takes two steps: the application is asked for a code, and the
 * code returns as an "othersLogin" extra in onNewIntent.
 */
package com.common.module.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.common.module.databinding.ActivityLoginBinding
import com.common.module.logic.bean.InviteCodeParams
import com.common.module.logic.bean.UserInfoResponseBean
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.dialog.InviteCodeDialog
import com.common.module.ui.vm.LoginViewModel
import com.common.module.ui.vm.UserInfoViewModel
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import app.util.throttleClick
import app.device.DeviceInfo
import encrypt.EncryptUtils
import message.MessageResolver
import app.util.CrashReporter
import app.util.ImageDecoder
import app.util.PhoneValidator

/**
 * Overrides navigateToLogin to do nothing, since this screen is the login target itself.
 */
class LoginActivity : BaseActivity() {
    private val vm by viewModels<LoginViewModel>()
    private val userInfoViewModel by viewModels<UserInfoViewModel>()

    /**
     * Stays null until onCreate assigns it, so observers and lazy views reach it with safe calls.
     */
    private var dataBind: ActivityLoginBinding? = null

    private val app: MApplication by lazy { getApplication() as MApplication }
    /**
     * A lazy delegate caches its first result, null included, so these must first be read after
     * onCreate has set dataBind.
     */
    private val freeLogin by lazy { dataBind?.root?.findViewById<View>(R.id.free_login) }
    private val freeLoginButton by lazy { dataBind?.root?.findViewById<View>(R.id.free_login_btn) }

    private var loginMode = MODE_WECHAT
    private var isAgreed = false
    private var isPwdVisible: Boolean = true

    private var tapCount: Int = 0
    private var tapCmd = View.OnClickListener { onLogoTapped(it) }
    /**
     * Gives a two-second window from the first tap. onFinish resets the count, so taps at 0s and
     * 2.1s count as 1, then 1 again, with the timer restarted.
     */
    private var tapTimer: CountDownTimer = object : CountDownTimer(2 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            setClickCount(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityLoginBinding>(this, R.layout.activity_login)
        observeEvent(vm.uiState)
        // Required so LiveData expressions inside the layout refresh with this activity's
        // lifecycle.
        binding.lifecycleOwner = this
        dataBind = binding
        initView(binding)
        subscribeData()
    }

    // Five taps on the logo before the timer resets the count turn logging on
    private fun onLogoTapped(v: View) {
        tapCount += 1
        when (tapCount) {
            // Only the first tap starts the window; taps 2 to 4 just increment.
            1 -> tapTimer.start()
            5 -> {
                DeviceInfo.logEnabled = true
                vm.clearSavedLogin()
                tapTimer.cancel()
                // Resetting here, after cancelling the timer, lets a sixth tap open a fresh window
                // instead of counting on from 5.
                tapCount = 0

                handleToastEvent(MessageResolver.create("开启日志"))
            }
        }
    }

    private fun onAgreeToggled(binding: ActivityLoginBinding, v: View) {
        // The flag flips on each tap and gates the login button; the icon mirrors it.
        if (isAgreed) {
            isAgreed = false
            binding.agreeIcon.setImageDrawable(getDrawable(R.drawable.disagree_bg))
        } else {
            isAgreed = true
            binding.agreeIcon.setImageDrawable(getDrawable(R.drawable.agree_bg))
        }
    }

    private fun onPasswordVisibilityToggled(binding: ActivityLoginBinding, v: View) {
        // isPwdVisible starts true, so the first tap takes this branch: the input switches to
        // plain text and the icon changes.
        if (isPwdVisible) {
            isPwdVisible = false
            binding.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.passwordToggle.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.baseline_visibility_24))
        } else {
            isPwdVisible = true
            binding.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.passwordToggle.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.baseline_visibility_off_24))
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView(binding: ActivityLoginBinding) {
        // Runs first so the WeChat group is shown and the login, captcha and WeChat handlers exist
        // before the remaining listeners are attached.
        normalLogin(binding)

        binding.freeLoginGroup.isVisible = true
        binding.loginToRegister.throttleClick { startRegisterActivity() }
        binding.agreeIcon.setOnClickListener { onAgreeToggled(binding, it) }
        binding.loginPrivacy.throttleClick {
            openPrivacyPage(1)
        }
        // Reuses the single tapCmd listener so every logo tap goes through onLogoTapped.
        binding.logo.setOnClickListener(tapCmd)
    }

    private fun normalLogin(binding: ActivityLoginBinding) {
        loginMode = MODE_WECHAT
        binding.wechatLogo.setImageResource(R.mipmap.wechat_login_logo)
        binding.wechatLoginText.setText(R.string.wechat_login)
        binding.normalLoginGroup.isVisible = false
        binding.wechatLoginGroup.isVisible = true
        freeLogin?.isVisible = false
        binding.passwordToggle.setOnClickListener { onPasswordVisibilityToggled(binding, it) }
        // Checks run in a fixed order (agreement, phone format, password, captcha, saved-phone
        // hash), and the first failure shows a toast and stops the click.
        binding.loginBtn.throttleClick {
            if (!isAgreed) {
                handleToastEvent(MessageResolver.create(getString(R.string.disagree)))
                return@throttleClick
            }
            val phone = binding.phoneInput.editableText.toString()
            if (!PhoneValidator.isValidPhone(phone)) {
                handleToastEvent(MessageResolver.create(getString(R.string.phone_num_error)))
                return@throttleClick
            }
            val pwd = binding.passwordInput.editableText.toString()
            if (pwd.isEmpty()) {
                handleToastEvent(MessageResolver.create(getString(R.string.password_error)))
                return@throttleClick
            }
            val imgCode = binding.imgCodeInput.editableText.toString()
            if (imgCode.isEmpty()) {
                handleToastEvent(MessageResolver.create(getString(R.string.img_code_blank)))
                return@throttleClick
            }
            // The entered phone is hashed and compared with the saved login. On a mismatch the
            // toast names the saved phone and no request is sent.
            val phoneMD5 = EncryptUtils.hashPhone(phone)
            val isMd5 = vm.checkPhoneMd5(phoneMD5)
            if (!isMd5) {
                handleToastEvent(MessageResolver.create(getString(R.string.toast_other_phone, vm.getSavedPhone())))
                return@throttleClick
            }
            // Settings data is requested only when the application reports that it needs a
            // refresh, and before the login call.
            if (app.needsSettingsRefresh()) userInfoViewModel.getSettingBaseData()
            vm.userLogin(phone, pwd, imgCode)
        }
        binding.getVerificationImg.throttleClick { vm.fetchImgCode() }
        binding.loginAgreement.throttleClick { openPrivacyPage(2) }
        binding.wechatLogo.throttleClick { requestWechatLogin() }
        binding.wechatLoginText.throttleClick { requestWechatLogin() }
    }

    /** WeChat's code comes back through onNewIntent. */
    private fun requestWechatLogin() {
        // A false return is reported with the not-installed toast. On success nothing happens here
        // until onNewIntent delivers the code.
        if (!app.requestWechatCode(bind = false)) {
            handleToastEvent(MessageResolver.create(getString(R.string.toast_wechat_not_install)))
        }
    }

    private fun openBindWechat() {
        BindWechatActivity.startActivity(this)
        // Finishing keeps Back from returning to the login screen; openMain and
        // startRegisterActivity do the same.
        finish()
    }

    private fun openMain() {
        MainActivity.launcher.startActivity(this)
        finish()
    }

    private fun openPrivacyPage(page: Int) {
        PrivacyActivity.startActivity(this, page)
    }

    /**
     * wechat is non-null only when reached from a NotRegister event, so the register screen
     * receives the WeChat code.
     */
    private fun startRegisterActivity(wechat: String? = null) {
        RegisterActivity.startActivity(this, wechat)
        finish()
    }

    fun setClickCount(i: Int) {
        tapCount = i
    }

    private fun subscribeData() {
        // Requests the captcha at once so its image is loaded before the user fills the form.
        vm.fetchImgCode()
        vm.imgCodeLoading.observe(this, this::handleCaptchaState)

        userInfoViewModel.userInfoResult.observe(this, this::handleLoginSuccess)
        vm.loading.observe(this, this::handleLoginState)

        this@LoginActivity.launchCoroutine {
            // Collection is cancelled when the activity stops and restarted each time it is
            // started again.
            this@LoginActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.sharedEvents.collect { handleInviteState(it) }
            }
        }
    }

    private fun handleCaptchaState(it: Boolean) {
        // true means the captcha loaded. Its data URI is decoded, and a null bitmap leaves the
        // current image in place. false shows the error placeholder.
        if (it) {
            val img = vm.imgCode.value
            val bitmap = ImageDecoder.decodeDataUri(img?.captSrc)
            bitmap?.let { dataBind?.getVerificationImg?.setImageBitmap(bitmap) }
        } else {
            dataBind?.getVerificationImg?.setImageDrawable(AppCompatResources.getDrawable(this, R.mipmap.error_image_captcha))
        }
    }

    /**
     * Success arrives through userInfoViewModel, not the login model. needBindWechat chooses
     * between the bind screen and the main screen.
     */
    private fun handleLoginSuccess(it: UserInfoResponseBean) {
        CrashReporter.setUserId("${it.userInfo.userId}")    // 配置上报 userId
        val loginText = getString(R.string.toast_login_success)
        handleToastEvent(MessageResolver.create(loginText))
        if (it.needBindWechat()) {
            openBindWechat()
        } else {
            openMain()
        }
    }

    private fun handleLoginState(it: Boolean) {
        if (it) {
            showWaitingDialog()
        } else {
            dismissWaitingDialog()
        }
    }

    private suspend fun handleInviteState(ev: LoginViewModel.LoginEvent) {
        // InviteCode disables the invite button, shows the server message and opens a dialog
        // carrying the auth code. NotRegister goes to registration. Other event types are ignored.
        if (ev is LoginViewModel.LoginEvent.InviteCode) {
            dataBind?.inviteLoginButton?.isEnabled = false
            handleToastEvent(MessageResolver.create(ev.msg))
            val args = InviteCodeParams(ev.authCode)
            val dialog = InviteCodeDialog.newInstance(args)
            showFragment(dialog)
        } else if (ev is LoginViewModel.LoginEvent.NotRegister) {
            showToastRes(R.string.wechat_not_register)
            startRegisterActivity(ev.wechatCode)
        }
    }

    override fun navigateToLogin(): Unit = Unit

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from running after the activity is destroyed.
        tapTimer.cancel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent, not the one that created the
        // activity.
        setIntent(intent)
        val keyInfo = intent.getStringExtra("othersLogin") ?: ""
        // A missing extra becomes an empty string and is treated as a failed WeChat login.
        // Otherwise the code is stored before wechatLogin runs.
        if (keyInfo.isEmpty()) {
            handleToastEvent(MessageResolver.create(getString(R.string.toast_other_login_fail)))
        } else {
            vm.setAuthCode(keyInfo)
            vm.wechatLogin()
        }
    }

    companion object {
        private const val MODE_WECHAT = 1

        fun startActivity(context: Context, content: String? = null) {
            val intent = Intent(context, LoginActivity::class.java)
            // The extra is added only when content is non-null, so a plain launch carries no auth
            // code.
            if (content != null) {
                intent.putExtra("othersLogin", content)
            }
            context.startActivity(intent)
        }
    }
}
