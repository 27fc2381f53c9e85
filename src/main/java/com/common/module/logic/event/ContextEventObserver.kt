/*
 * Forwards each UI event from a LiveData to a UI callback, mapping toast, loading, finish, login
 * redirect, verification and ad-config events to the matching callback method.
 */
package com.common.module.logic.event

import androidx.lifecycle.Observer
import event.AdConfigChanged
import event.FinishEvent
import event.HideLoadingEvent
import event.LoginRedirect
import event.ShowLoadingEvent
import event.UiCallback
import event.UiEvent
import event.VerificationRequired
import message.MessageResolver
import java.lang.ref.WeakReference

class ContextEventObserver(listener: UiCallback) : Observer<UiEvent> {

    /**
     * Held weakly so the observer does not keep the page alive; once it is collected, onChanged
     * returns early and the event is dropped.
     */
    private val listenerRef = WeakReference(listener)

    override fun onChanged(value: UiEvent) {
        val callback = listenerRef.get() ?: return
        when (value) {
            is MessageResolver -> callback.handleToastEvent(value)
            is ShowLoadingEvent -> callback.showLoading()
            is HideLoadingEvent -> callback.hideLoading()
            is FinishEvent -> callback.finishPage()
            LoginRedirect -> callback.navigateToLogin()
            VerificationRequired -> callback.showVerificationDialog()
            AdConfigChanged -> callback.showRestartDialog()
        }
    }

}
