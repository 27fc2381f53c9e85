/*
 * Dialog fragment base that implements UiCallback by forwarding to its host activity when the host
 * is a UiCallback, and silently does nothing otherwise. Loading calls reach the host's shared
 * waiting dialog only when the host is a BaseActivity. finishPage dismisses this dialog rather
 * than closing the activity. observeEvent ties event observation to this fragment's lifecycle.
 */
package com.common.module.ui.base

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.common.module.logic.event.ContextEventObserver
import message.MessageResolver
import event.UiCallback
import event.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseDialogFragment : DialogFragment(), UiCallback {

    private val observerLazy = lazy { ContextEventObserver(this) }
    private val contextObserver get() = observerLazy.value

    /**
     * requireActivity throws if the fragment is detached; the safe cast yields null for a host
     * that is not a UiCallback.
     */
    private fun getParentCallback() = requireActivity() as? UiCallback

    fun addFragment(fragment: Fragment) {
        // Uses the activity's manager rather than the child manager, so the added fragment
        // outlives this dialog.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(fragment, fragment.javaClass.simpleName)
            .commit()
    }

    override fun showVerificationDialog() {
        getParentCallback()?.showVerificationDialog()
    }

    override fun showRestartDialog() {
        getParentCallback()?.showRestartDialog()
    }

    override fun navigateToLogin() {
        getParentCallback()?.navigateToLogin()
    }

    override fun handleToastEvent(event: MessageResolver) {
        getParentCallback()?.handleToastEvent(event)
    }

    fun observeEvent(event: LiveData<UiEvent>) {
        // Uses the fragment itself as lifecycle owner, not its view lifecycle, so observation
        // lasts until the fragment is destroyed.
        event.observe(this, contextObserver)
    }

    fun DialogFragment.showDialogFragment() {
        addFragment(this)
    }

    fun showToast(content: String) {
        handleToastEvent(MessageResolver.of(content))
    }

    fun showToastRes(@StringRes resId: Int) {
        showToast(getString(resId))
    }

    override fun showLoading() = showWaitingDialog()

    override fun hideLoading() = hideWaitingDialog()

    override fun finishPage() = dismiss()

    fun showWaitingDialog() {
        (requireActivity() as? BaseActivity)?.showWaitingDialog()
    }

    fun hideWaitingDialog() {
        (requireActivity() as? BaseActivity)?.dismissWaitingDialog()
    }

    fun Fragment.launchCoroutineInView(block: suspend CoroutineScope.() -> Unit) {
        // Uses the receiver fragment's view lifecycle, so the job is cancelled with that view;
        // accessing viewLifecycleOwner while the receiver has no view throws.
        viewLifecycleOwner.lifecycleScope.launch(block = block)
    }
}
