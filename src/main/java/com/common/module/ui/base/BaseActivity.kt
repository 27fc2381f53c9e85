/*
 * Base for activities driven by UI events. observeEvent feeds a LiveData of UiEvent into a
 * ContextEventObserver bound to this activity, which calls the UiCallback methods implemented
 * here. Dialogs are shown by adding container-less fragments through the support fragment manager,
 * tagged with their class simple name. Toasts with the same text are dropped within two seconds of
 * the last shown one. One lazily created waiting dialog is shown and hidden behind a flag, so
 * repeated show or hide calls collapse into one.
 */
package com.common.module.ui.base

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.common.module.logic.event.ContextEventObserver
import com.common.module.ui.activity.LoginActivity
import com.common.module.ui.dialog.NeedRestartDialog
import com.common.module.ui.dialog.VerificationDialog
import com.common.module.ui.dialog.WaitingDialog
import message.MessageResolver
import event.UiCallback
import event.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), UiCallback {

    /**
     * Tracks the requested state rather than the fragment's state, because add transactions are
     * committed asynchronously and isAdded lags behind.
     */
    private var waitingDialogShown = false

    // Toast 去重记录
    private var lastToastMessage: String = ""
    private var lastToastTime: Long = 0
    private val toastIntervalMs = 2000

    /**
     * Neither object is built until first use, so activities that never observe events or show
     * loading create neither.
     */
    private val observerLazy = lazy { ContextEventObserver(this) }
    private val waitingDialogLazy = lazy { WaitingDialog() }
    private val contextObserver get() = observerLazy.value
    private val waitingDialog get() = waitingDialogLazy.value

    fun observeEvent(event: LiveData<UiEvent>) {
        event.observe(this, contextObserver)
    }

    fun DialogFragment.showDialogFragment() {
        showFragment(this)
    }

    open fun showFragment(fragment: Fragment) {
        // Plain commit throws IllegalStateException if called after the activity's state has been
        // saved.
        supportFragmentManager.beginTransaction()
            .add(fragment, fragment.javaClass.simpleName)
            .commit()
    }

    override fun handleToastEvent(event: MessageResolver) {
        val currentTime = System.currentTimeMillis()
        // Example: "Saved" shown at t=1000 and again at t=2500 is dropped (1500 < 2000, same
        // text), and lastToastTime stays 1000, so a repeat at t=3100 shows. Different text always
        // shows at once.
        if (currentTime - lastToastTime < toastIntervalMs && event.text == lastToastMessage) return
        lastToastTime = currentTime
        lastToastMessage = event.text
        Toast.makeText(this, event.text, event.duration).show()
    }

    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) {
        // The job is cancelled when the activity's lifecycle is destroyed.
        lifecycleScope.launch(block = block)
    }

    fun showToastRes(@StringRes resId: Int) {
        handleToastEvent(MessageResolver.of(getString(resId)))
    }

    override fun showVerificationDialog() {
        showFragment(VerificationDialog())
    }

    override fun showRestartDialog() {
        showFragment(NeedRestartDialog())
    }

    override fun navigateToLogin() {
        LoginActivity.startActivity(this)
        finish()
    }

    override fun showLoading() = showWaitingDialog()

    override fun hideLoading() = dismissWaitingDialog()

    override fun finishPage() = finish()

    fun showWaitingDialog() {
        // The flag prevents adding the same fragment instance twice while its first add is still
        // pending.
        if (!waitingDialogShown) {
            waitingDialogShown = true
            if (!waitingDialog.isVisible) {
                showFragment(waitingDialog)
            }
        }
    }

    fun dismissWaitingDialog() {
        // When nothing was requested this is a no-op, so unmatched hide calls are harmless.
        if (waitingDialogShown) {
            waitingDialogShown = false
            if (waitingDialog.isAdded) {
                // Allowing state loss lets loading be hidden even after the activity's state has
                // been saved.
                waitingDialog.dismissAllowingStateLoss()
            } else if (waitingDialog.fragmentManager != null) {
                // Right after show the add has not run yet (the dialog already has its fragment
                // manager); a remove queued behind it undoes it.
                supportFragmentManager.beginTransaction().remove(waitingDialog).commitAllowingStateLoss()
            }
        }
    }
}
