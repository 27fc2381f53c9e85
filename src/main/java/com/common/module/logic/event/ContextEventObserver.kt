package com.common.module.logic.event

import androidx.lifecycle.Observer
import uievent.FinishEvent
import uievent.HideLoadingEvent
import uievent.MessageResolver
import uievent.ShowLoadingEvent
import uievent.UiCallback
import uievent.UiEvent
import java.lang.ref.WeakReference

class ContextEventObserver(listener: UiCallback) : Observer<UiEvent> {

    /**
     * Held weakly so this observer cannot keep the callback alive; once it is collected, events
     * are silently dropped.
     */
    private val listenerRef = WeakReference(listener)

    override fun onChanged(value: UiEvent) {
        val callback = listenerRef.get() ?: return
        when (value) {
            is MessageResolver -> callback.showMessage(value)
            is ShowLoadingEvent -> callback.showLoading()
            is HideLoadingEvent -> callback.hideLoading()
            is FinishEvent -> callback.finishPage()
        }
    }

}
