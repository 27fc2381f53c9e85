package span

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils

/** Names the calls of blankj SpanUtils; each style applies to the text appended last. */
class SpanBuilder private constructor(private val spans: SpanUtils) {
    fun append(text: CharSequence) = apply { spans.append(text) }

    fun clickable(color: Int, underline: Boolean, onClick: (View) -> Unit) =
        apply { spans.setClickSpan(color, underline) { onClick(it) } }

    fun build() = spans.create()

    companion object {
        fun of(textView: TextView) = SpanBuilder(SpanUtils.with(textView))
    }
}
