/*
 * Screen that binds a WeChat account: the button asks the application for an auth code, and the
 * code arrives either in the launch intent or through onNewIntent, from where it goes to the view
 * model's bindWechat. The view model's bindResult shows or dismisses a waiting dialog, and its
 * state flow reports success. Back presses are blocked and the application's bindMode flag stays
 * set until a successful bind, after which the main screen opens and this one finishes.
 */
package com.common.module.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.common.module.databinding.ActivityBindWechatBinding
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.vm.WechatViewModel
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import message.MessageResolver
import app.util.ViewClickBinder

open class BindWechatActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, code: String? = null) {
            // The wechat_code extra is added only when a code is given.
            val intent = Intent(context, BindWechatActivity::class.java)
            code?.let {
                intent.putExtra("wechat_code", it)
            }
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityBindWechatBinding
    val viewModel: WechatViewModel by viewModels()
    private val app by lazy { application as MApplication }

    // Swallows back presses until the bind succeeds and the callback is removed
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as owner, so it is dropped when the activity is destroyed;
        // until it is removed, back presses do nothing.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val binding = DataBindingUtil.setContentView<ActivityBindWechatBinding>(this, R.layout.activity_bind_wechat)
        observeEvent(viewModel.uiState)
        binding.lifecycleOwner = this
        app.bindMode = true
        this.binding = binding
        bindLoginButton(binding)
        initData()
        intent.getStringExtra("wechat_code")?.let { viewModel.bindWechat(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the newest code.
        setIntent(intent)
        val code = intent.getStringExtra("wechat_code")
        // A null or empty code clears the loading shown by the button and reports failure instead
        // of calling bindWechat.
        if (code.isNullOrEmpty()) {
            viewModel.hideLoading()
            handleToastEvent(MessageResolver.fromText(getString(R.string.toast_other_login_fail)))
            return
        }
        viewModel.bindWechat(code)
    }

    private fun bindLoginButton(binding: ActivityBindWechatBinding) {
        ViewClickBinder.onClick(binding.wechatLogin) {
            // Loading is shown only when the code request was sent; a false result leads to the
            // WeChat-not-installed toast.
            if (app.requestWechatCode(bind = true)) {
                viewModel.showLoading()
            } else {
                handleToastEvent(MessageResolver.fromText(getString(R.string.toast_wechat_not_install)))
            }
        }
    }

    private fun initData() {
        launchCoroutine {
            viewModel.bindResult.observe(this@BindWechatActivity) {
                if (it) {
                    showWaitingDialog()
                } else {
                    dismissWaitingDialog()
                }
            }

            // Collection is cancelled when the screen stops and starts again on each return to
            // STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    if (state is WechatViewModel.WechatState.BindWechatSuccess) {
                        // Removed first so normal back handling returns before the page closes.
                        backPressedCallback.remove()
                        handleToastEvent(MessageResolver.fromText(state.message))
                        openMainAndFinish()
                    } else if (state == WechatViewModel.WechatState.WechatIdleState) {
                    }
                }
            }
        }
    }

    private fun openMainAndFinish() {
        // Undoes the flag set in onCreate before leaving.
        app.bindMode = false
        MainActivity.launcher.startActivity(this)
        finish()
    }
}
