/*
 * Runs the launch sequence: privacy consent, an update check, a login-token check, then a splash
 * ad, after which it opens the main screen or the login flow. Each step is a LiveData observer
 * registered in observeData that fires the next view-model request, so checkPrivacy starts the
 * chain and each observer hands control onward. Failures along the ad path end in goToMain. Both
 * ad steps share startTime as a single 5-second budget. The resumed and adShown flags together
 * open the main screen only once the ad has closed and the activity is in the foreground.
 */
package com.common.module.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.common.module.databinding.ActivitySplashBinding
import com.common.module.ui.base.BaseActivity
import com.common.module.ui.dialog.PrivacyDialog
import com.common.module.ui.dialog.UpdateAppDialog
import com.common.module.ui.vm.SplashViewModel
import com.sdgl.wdxy.MApplication
import com.sdgl.wdxy.R
import ad.SplashAdManager
import callback.AdLoadCallback
import callback.AdShowCallback
import app.device.DeviceInfo
import callback.PrivacyCallback as PrivacyListener
import listener.OnCloseListener as UpdateListener
import polling.await
import app.util.CrashReporter
import app.util.DebugLog
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {
    
    companion object {
        private const val TAG = "SplashActivity"
    }

    /**
     * Nullable, so showSplashAd reads a local copy and falls back to goToMain when it is absent.
     */
    private var binding: ActivitySplashBinding? = null
    private val viewModel by viewModels<SplashViewModel>()

    private val mApplication by lazy { getApplication() as MApplication }

    private val adManager by lazy { SplashAdManager() }

    /**
     * Set when the launch chain starts. Both ad waits measure against 5000 ms from this moment,
     * e.g. 1200 ms spent on the update and user checks leaves 3800 ms.
     */
    private var startTime = 0L

    /**
     * True while in the foreground, but tryEnterMain also raises it when the ad closes in the
     * background, as a marker for the next onResume.
     */
    private var resumed = false
    private var adShown = false   // 开屏广告是否已关闭

    /**
     * If the ad closed while paused, resumed is false here, so it is raised instead. onResume then
     * sees it and calls back in with both flags true, which opens the main screen.
     */
    private fun tryEnterMain() {
        if (resumed && adShown) {
            goToMain()
        } else {
            resumed = true
        }
    }

    private fun observeData() {
        viewModel.appRelease.observe(this) {
            // A server version number above the installed versionCode shows the update dialog, and
            // closing that dialog continues the chain with postUserInfo.
            if (it != null && it.verNumber > packageManager.getPackageInfo(packageName, 0).versionCode) {
                UpdateAppDialog().apply {
                    arguments = Bundle().apply { putSerializable("updateInfo", it) }
                    listener = object : UpdateListener {
                        override fun onClose() {
                            viewModel.postUserInfo()
                        }
                    }
                    showFragment(this)
                }
            } else {
                viewModel.postUserInfo()
            }
        }

        viewModel.userInfo.observe(this) {
            if (it == null) {
                navigateToLogin()
            } else {
                // Token expiry values are compared in seconds since the epoch.
                val time = System.currentTimeMillis() / 1000
                if (time < it.tokenInfo.refreshExp.toLong()) {
                    // The access token needs more than two hours (7200 s) left to be used as is.
                    // For example, an exp 3600 s away triggers a refresh, while a passed
                    // refreshExp sends the user to login.
                    if (time < (it.tokenInfo.exp.toLong())
                        && (it.tokenInfo.exp.toLong() - time) > (60 * 60 * 2)
                    ) {
                        DeviceInfo.utValue = it.tokenInfo.token
                        viewModel.loadAdUnit()
                    } else {
                        viewModel.refreshUserInfo()
                    }
                } else {
                    navigateToLogin()
                }
            }
        }

        // After a refresh, the ad unit is loaded whatever the result value is.
        viewModel.userInfoResult.observe(this) {
            viewModel.loadAdUnit()
        }

        viewModel.adUnit.observe(this) {
            DebugLog.debug(TAG, "开屏广告位====$it")
            // A null or empty ad unit id is reported to the crash reporter and the ad is skipped.
            if (it != null && it.adUnitId != "") {
                lifecycleScope.launch {
                    loadSplashAd(adUnitId = it.adUnitId)
                }
            } else {
                CrashReporter.reportException(RuntimeException(getString(R.string.bug_splash_null)))
                goToMain()
            }
        }
    }

    private fun checkPrivacy() {
        if (viewModel.isUserAgreed()) {
            startTime = System.currentTimeMillis()
            viewModel.loadAppUpdate()
        } else {
            val dialog = PrivacyDialog()
            dialog.listener = object : PrivacyListener {
                override fun onAgree() {
                    // The timer starts only after consent, so time spent reading the dialog does
                    // not eat the ad budget.
                    startTime = System.currentTimeMillis()
                    viewModel.acceptUserAgreement()
                    // On first run the SDK is initialised only once the user agrees.
                    mApplication.initSdk()
                    viewModel.loadAppUpdate()
                }

                override fun onPolicyLink(index: Int) {
                    openPrivacyPage(index)
                }

                override fun onRefuse() {
                    finish()
                }
            }
            showFragment(dialog)
        }
    }

    /**
     * waits for the ad SDK within the time left of 5 seconds since start, then loads the ad
     */
    private suspend fun loadSplashAd(adUnitId: String) {
        // The budget can already be small or spent by this point, depending on how long the
        // earlier requests took.
        val remaining = 5000 - (System.currentTimeMillis() - startTime)
        val ready = await(TAG, "loadSplashAd", remaining) { mApplication.isAdSdkReady() }
        if (ready == true) {
            adManager.loadSplashAd(this, adUnitId, SplashAdListener())
        } else {
            goToMain()
        }
    }

    private inner class SplashAdListener : AdLoadCallback {

        override fun success() {
            lifecycleScope.launch {
                showSplashAd()
            }
        }

        override fun onError(code: String, message: String) {
            DebugLog.debug("TAG", "开屏广告加载失败,message===$message")
            goToMain()
        }

    }

    private suspend fun showSplashAd() {
        val remaining = 5000 - (System.currentTimeMillis() - startTime)
        // The wait repeats with whatever budget is left after loading, so a slow load shortens or
        // exhausts it.
        val ready = await(TAG, "showSplashAd", remaining) { mApplication.isAdSdkReady() }
        val b = binding
        if (ready == true && b != null) {
            // Clears the container before the ad view is attached.
            b.splashAdCl.removeAllViews()
            adManager.showSplashAd(this@SplashActivity, b.splashAdCl, SplashAdCallback())
        } else {
            goToMain()
        }
    }

    private inner class SplashAdCallback : AdShowCallback {
        override fun onShow(adId: String?) {
            adId?.let { viewModel.reportAdInfo(adId) }
            DebugLog.debug(TAG, "开屏广告展示")
        }

        override fun onError(code: String?, message: String?) {
            DebugLog.debug(TAG, "error:开屏广告加载失败 ")
            goToMain()
        }

        /**
         * Rather than navigating at once, marks the ad as done and defers to tryEnterMain, so
         * navigation waits for the foreground.
         */
        override fun onClose(isDismiss: Boolean) {
            DebugLog.debug(TAG, "开屏广告关闭")
            adManager.destroy()
            adShown = true
            tryEnterMain()
        }

    }

    private fun goToMain() {
        MainActivity.launcher.startActivity(this)
        // Finishing removes the splash screen from the back stack.
        finish()
    }

    private fun openPrivacyPage(index: Int) {
        PrivacyActivity.startActivity(this, index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivitySplashBinding>(
            this,
            R.layout.activity_splash,
        )
        observeEvent(viewModel.uiState)

        binding.lifecycleOwner = this
        this.binding = binding

        checkPrivacy()
        observeData()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed so the user cannot leave the splash screen mid-sequence.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that an ad closing during a pause does not navigate from the background.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // On first resume this is false. It is true here only if tryEnterMain raised it while the
        // activity was paused.
        if (resumed) {
            tryEnterMain()
        }
        resumed = true
    }
}
