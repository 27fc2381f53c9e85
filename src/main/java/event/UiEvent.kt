/*
 * One-off UI events: singleton objects for loading, finishing, login redirect, verification and ad
 * config changes, plus MessageResolver for toasts, while UiCallback declares the screen actions
 * that carry them out.
 */
package event

import message.MessageResolver

interface UiEvent {
    companion object {
        fun message(text: String) = MessageResolver.of(text)
    }
}

object LoginRedirect : UiEvent
object AdConfigChanged : UiEvent
object VerificationRequired : UiEvent
object ShowLoadingEvent : UiEvent
object HideLoadingEvent : UiEvent
object FinishEvent : UiEvent

interface UiCallback {
    fun handleToastEvent(event: MessageResolver)
    fun showVerificationDialog()
    fun showRestartDialog()
    fun navigateToLogin()
    fun showLoading()
    fun hideLoading()
    fun finishPage()
}
