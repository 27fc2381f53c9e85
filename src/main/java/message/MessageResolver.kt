/*
 * Toast text carried as a UiEvent, with a short duration by default; every companion factory
 * forwards to of, so error and success build identical short toasts.
 */
package message

import android.widget.Toast
import event.UiEvent

class MessageResolver(val text: String, val duration: Int = Toast.LENGTH_SHORT) : UiEvent {
    companion object {
        fun of(text: String) = MessageResolver(text)
        fun fromText(text: String) = of(text)
        fun fromString(text: String) = of(text)
        fun create(text: String) = of(text)
        fun build(text: String) = of(text)
        fun error(text: String) = of(text)
        fun success(text: String) = of(text)
    }
}
